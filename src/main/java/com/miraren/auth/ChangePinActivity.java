/*
 * Screen that lets a signed-in user change their PIN. Without a session token, onCreate hands off
 * to the login stepper, carrying the isTempPin flag, and finishes. Otherwise onCreate builds the
 * translated form. Submit checks the three trimmed fields locally, shows a non-cancellable
 * progress dialog and sends a ChangePin request tagged "Request Change Pin". The reply comes back
 * through the NetworkListener callbacks. Back handling depends on tempPin. onStop and onDestroy
 * dismiss the dialog and cancel requests under the same tag.
 */
package com.miraren.auth;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ButtonTextHelper;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.EditTextUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import app.model.ConfigManager;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.HashMap;

public class ChangePinActivity extends androidx.appcompat.app.AppCompatActivity implements NetworkListener {
    public EditText oldPinEdit;
    public EditText newPinEdit;
    public EditText reNewPinEdit;
    public Button submitButton;
    public Button cancelButton;
    /**
     * Set to this in onCreate and used as the Context for dialogs and navigation, so it is null
     * until onCreate runs.
     */
    public ChangePinActivity self;
    /**
     * Created on submit and set back to null by dismissProgressDialog; onDestroy dismisses it but
     * leaves the field set.
     */
    public ProgressDialog progressDialog;
    public TextView lblOldPin;
    public TextView lblNewPin;
    public TextView lblReNewPin;
    public TextView toolbarTitle;
    /**
     * Read from the launching intent's isTempPin extra. It is forwarded on a login redirect and
     * decides what back does.
     */
    public boolean tempPin = false;

    /**
     * Does nothing when AppUtils reports self as an invalid context; otherwise it dismisses a
     * showing dialog and clears the field, so a new one is built on the next submit.
     */
    public final void dismissProgressDialog() {
        if (AppUtils.isContextInvalid(self))
            return;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Called when a request fails. Type 1 shows a no-internet dialog; any other type shows the
     * generic error. Both dialogs use code 11.
     */
    @Override
    public void networkReqErrorListener(String param, int type) {
        dismissProgressDialog();

        if (type == 1) {
            ApiErrorDialogs.showDialog(self, getResources().getString(R.string.no_internet), getResources().getString(R.string.check_internet),
                    getResources().getString(R.string.ok), "Connect", 11, false);
        } else {
            ApiErrorDialogs.showDialog(self, "Error", getResources().getString(R.string.err_msg),
                    getResources().getString(R.string.ok), getResources().getString(R.string.Cancel), 11, false);
        }

    }

    @Override
    public void networkReqSuccessListener(String requestUrl, String requestType, String result) {


        // Only replies tagged "Request Change Pin" are handled. Other tags fall through without
        // dismissing the dialog.
        if ("Request Change Pin".equals(requestType)) {
            dismissProgressDialog();
            try {
                Gson gson = new Gson();
                // Malformed JSON throws here and ends in the catch below, which shows the generic
                // error with the raw result.
                GetJSONResponseHelper.ChangePinResponse pinRespjson = gson.fromJson(result, GetJSONResponseHelper.ChangePinResponse.class);
                // Status 0 shows the server's Message and passes its Navigation value through to
                // showApiError.
                if (pinRespjson.Status == 0) {
                    ApiErrorDialogs.showApiError(self, pinRespjson.Message, pinRespjson.Navigation);
                    return;
                }

                if (pinRespjson.Status == 1) {
                    // The Navigation match ignores case. A null Navigation throws into the catch,
                    // and any other status or navigation value shows nothing further.
                    if (pinRespjson.Navigation.equalsIgnoreCase("Inbox")) {
                        ApiErrorDialogs.showDialog(self, "Change Pin", pinRespjson.Message, getResources().getString(R.string.ok), getResources().getString(R.string.Cancel), 15, false);
                        return;
                    }
                }
            } catch (Exception e) {
                AppUtils.showGenericError(self, result, "ChangePinResponse", e);
                return;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_pin);

        // This view is the toolbar, which takes the top inset; the scroll view below takes the
        // bottom inset.
        View rootLayout = findViewById(R.id.toolbar);

        try {
            // -------------------------------------------------------------------
            // Edge-to-Edge / WindowInsets for the toolbar and the scroll content
            // -------------------------------------------------------------------
            WindowInsetsHelper.applyTopInsets(rootLayout);
            WindowInsetsHelper.applyBottomInsets(findViewById(R.id.ScrlView));

        } catch (Exception e) {
            // An inset failure is only logged, so the screen still builds without the insets.
            ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // -------------------------------------------------------------------
        // Enable Edge-to-Edge (Status bar & Navigation bar)
        // -------------------------------------------------------------------

        EdgeToEdgeHelper.enable(this);

        // self must be assigned before the token check, because openLoginStepper receives it.
        self = this;

        Bundle bundleParams = getIntent().getExtras();
        // Without extras, tempPin stays false.
        if (bundleParams != null)

            tempPin = bundleParams.getBoolean("isTempPin");

        // No token: the stepper gets RedirectedActivity and isTempPin so the login flow can come
        // back here. The activity then finishes, and the return skips all view wiring.
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            Bundle bund = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("RedirectedActivity", "ChangePinActivity"));
            bund.putBoolean("isTempPin", tempPin);
            CTNavigation.openLoginStepper(1, self, bund, "login_redirect");
            finish();
            return;
        }

        MaterialToolbar mToolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(mToolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        mToolbar.setNavigationIcon(R.drawable.btn_back);
        // The toolbar arrow goes to ChangePinBackListener, not straight to the dispatcher.
        mToolbar.setNavigationOnClickListener(new ChangePinBackListener(this));
        String language = CTLangManager.getInstance().translate("Change Pin");
        toolbarTitle.setText(language);


        oldPinEdit = (EditText) findViewById(R.id.txtOldPin);
        newPinEdit = (EditText) findViewById(R.id.txtNewPin);
        reNewPinEdit = (EditText) findViewById(R.id.txtReNewPin);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        // Cancel, labelled "Skip" below, goes through the dispatcher, so it gets the same tempPin
        // handling as the back callback.
        cancelButton.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        lblOldPin = (TextView) findViewById(R.id.lblOldPin);
        lblNewPin = (TextView) findViewById(R.id.lblNewPin);
        lblReNewPin = (TextView) findViewById(R.id.lblReNewPin);

        PlaylistListBundleCreator.setTranslatedText(lblOldPin, "Old Pin");
        PlaylistListBundleCreator.setTranslatedText(lblNewPin, "New Pin");
        PlaylistListBundleCreator.setTranslatedText(lblReNewPin, "ReType New Pin");
        ButtonTextHelper.setTranslatedText("Submit", submitButton);
        cancelButton.setText(CTLangManager.getInstance().translate("Skip"));
        // The font is applied to the whole content view after every label has its translated text.
        AppUtils.applyAppFont(findViewById(android.R.id.content));


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence msg;
                String oldPin = EditTextUtils.getTrimmedText(oldPinEdit);
                String newPin = EditTextUtils.getTrimmedText(newPinEdit);
                String reNewPin = EditTextUtils.getTrimmedText(reNewPinEdit);
                // All three trimmed fields must be non-empty, or the dialog in the else branch is
                // shown.
                if (oldPin.length() > 0 && newPin.length() > 0 && reNewPin.length() > 0) {

                    // Example: old "1234" and new "1234" are rejected here before any request is
                    // sent.
                    if (oldPin.equals(newPin)) {
                        ApiErrorDialogs.showDialog(self, "Pin Error", "New Pin should different from old pin.", getResources().getString(R.string.ok),
                                getResources().getString(R.string.Cancel), 11, false);
                        return;
                    }
                    // Example: new "5678" and retyped "5679" are rejected here.
                    if (!newPin.equals(reNewPin)) {
                        ApiErrorDialogs.showDialog(self, "Pin Error", "New Pin and ReNew Pin should be same.", getResources().getString(R.string.ok),
                                getResources().getString(R.string.Cancel), 11, false);
                        return;
                    }


                    // Only the current and new PIN are sent; the retyped PIN is checked only on
                    // the device.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Function", "ChangePin");
                    params.put("CurrentPin", oldPin);
                    params.put("NewPin", newPin);

                    String uRL = ConfigManager.getInstance().config.V1ApiUrl;

                    // A dialog is shown only while the activity is not finishing and none is
                    // showing. It is not cancellable, so only a reply, an error, onStop or
                    // onDestroy dismisses it.
                    if (!isFinishing()) {
                        if (progressDialog == null || !progressDialog.isShowing()) {
                            progressDialog = new ProgressDialog(self);
                            msg = AppUtils.translateToCharSequence(self, "Changing Pin...");
                            progressDialog.setMessage(msg);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                        }
                    }
                    // Passing this activity as the listener routes the reply to
                    // networkReqSuccessListener or networkReqErrorListener.
                    ApiRequest jsObjRequest = new ApiRequest(1, uRL, params, ChangePinActivity.this, true);
                    // With zero retries, a failed send is not repeated and goes straight to the
                    // error callback's handling.
                    jsObjRequest.maxRetries = 0;
                    // The tag must match the string checked in networkReqSuccessListener and the
                    // ones cancelled in onStop and onDestroy. Changing one without the others
                    // breaks reply handling or cancelling.
                    jsObjRequest.fetch("Request Change Pin", Request.Priority.IMMEDIATE, 0L, false, false);
                } else {
                    ApiErrorDialogs.showDialog(self, "Pin Error", "Please enter Old Pin,New Pin and ReType NewPin.", getResources().getString(R.string.ok),
                            getResources().getString(R.string.Cancel), 11, false);
                    return;

                }

            }


        });

        // Tied to this activity's lifecycle and enabled from the start, so it replaces the default
        // back action.
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A temporary-PIN user is sent to the message feed instead of this code finishing
                // the activity.
                if (tempPin) {
                    CTNavigation.openMessageFeedClearTop(self, 2, "temp_pin");
                } else {
                    finish();
                    // The transition is overridden after finish, so it applies to the closing
                    // animation.
                    AppUtils.overrideTransition(1, self);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // This dismisses directly, without the context check that dismissProgressDialog makes.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        try {
            // Cancel only the requests with this tag
            VolleyManager.getInstance().cancelPendingRequests("Request Change Pin");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ChangePinActivity cancelPendingRequests error:", e, true);
        }
        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen dismisses the dialog and cancels the tagged request, so a change in
        // flight is not waited for. The user must submit again on return.
        dismissProgressDialog();
        try {
            VolleyManager.getInstance().cancelPendingRequests("Request Change Pin");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ChangePinActivity cancelPendingRequests error:", e, true);
        }
    }
}
