/*
 * Shows the outcome of a payment recorded in the stored transaction and then marks that
 * transaction as handled. onCreate loads the transaction and acts only when memberId is positive.
 * Status 0 gets a failed view with retry and contact details. Status 1 gets a success view whose
 * follow-up depends on transactionRef: MatPay for a specific profile fetches that profile's basic
 * details and shows a profile card, while other MatPay, MessagePay and GenericPay payments show
 * the completed message and contact buttons. The transaction is then saved with status 2, so a
 * later open with that saved transaction shows neither view. onClick retries payment or opens
 * contact or the profile, and the network callbacks fill in the profile image.
 */
package com.miraren.matrimony;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.model.ConfigManager;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.PlaylistBundleCreator;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.HashMap;

public class PaymentResultActivity extends AppCompatActivity implements View.OnClickListener, NetworkListener {

    // ----------- Integer Data Values -----------//
    public static final int DEFAULT_STATUS = 0;

    public PaymentResultActivity activity;
    public TextView toolbarTitle;
    public ImageView statusImage, profileImage;
    public TextView statusText, messageText, guestMessageText, contactUsText;
    public Button positiveButton, negativeButton;
    public CardView premiumCard;

    public ProgressDialog progressDialog;

    public TransactionStore paymentInfo;
    public LinearLayout buttonLayout;
    /**
     * Holds the transaction status as it was loaded. onClick reads this field because
     * paymentInfo.status is overwritten with 2 before any click can happen. It stays 1 when
     * memberId is not positive, but the buttons are hidden in that case.
     */
    public int status = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mat_pay_result);

        // -------------- Edge-to-Edge / Window Insets ----------------
        try {
            View toolbar = findViewById(R.id.toolbar);
            View mainContent = findViewById(R.id.ScrlView);

            WindowInsetsHelper.applyToolbarInsets(toolbar);
            WindowInsetsHelper.applyContentInsets(mainContent);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", ex, true);
        }
        EdgeToEdgeHelper.enable(this);
        activity = this;

        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new PaymentResultBackListener(this));
        toolbarTitle.setText("Payment");
        AppUtils.applyAppFont(toolbarTitle);

        statusImage = (ImageView) findViewById(R.id.img_status);
        statusText = (TextView) findViewById(R.id.txt_status);
        messageText = (TextView) findViewById(R.id.txt_msg);
        guestMessageText = (TextView) findViewById(R.id.txt_guest_msg);
        // All result views start hidden, and each status branch below shows only the ones it
        // needs.
        guestMessageText.setVisibility(View.GONE);
        premiumCard = (CardView) findViewById(R.id.card_view_premium_profile);
        premiumCard.setVisibility(View.GONE);
        premiumCard.setOnClickListener(this);
        profileImage = (ImageView) findViewById(R.id.img_profile);

        buttonLayout = (LinearLayout) findViewById(R.id.layout_btn);
        buttonLayout.setVisibility(View.GONE);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        positiveButton.setOnClickListener(this);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        negativeButton.setOnClickListener(this);
        contactUsText = (TextView) findViewById(R.id.lbl_contact);
        contactUsText.setVisibility(View.GONE);

        paymentInfo = TransactionStore.loadTransaction();
        // A transaction without a positive memberId shows none of the result views and is not
        // saved again.
        if (paymentInfo.memberId > 0) {
            status = paymentInfo.status;
            if (status == DEFAULT_STATUS) {
                AppUtils.loadImageResized(activity, R.drawable.ic_round_close, statusImage, 96, 96);
                statusText.setText("Payment not processed.");
                messageText.setVisibility(View.GONE);
                guestMessageText.setVisibility(View.GONE);
                premiumCard.setVisibility(View.GONE);

                buttonLayout.setVisibility(View.VISIBLE);
                positiveButton.setText("RETRY");
                AppUtils.applyAppFont(positiveButton);
                negativeButton.setText("CLOSE");
                AppUtils.applyAppFont(negativeButton);

                // Mode 0 is MODE_PRIVATE. An empty or missing ContactUs value leaves the contact
                // line hidden.
                SharedPreferences pref = activity.getSharedPreferences("CTConfigurationSettings", 0);
                String contactUs = pref.getString("ContactUs", "");
                if (contactUs.length() > 0) {
                    contactUsText.setVisibility(View.VISIBLE);
                    try {
                        // The auto-link mask is set before the setText below because TextView
                        // finds links when text is assigned; setting it afterwards would leave
                        // this text unlinked.
                        contactUsText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                        contactUsText.setLinkTextColor(activity.getResources().getColor(R.color.link));
                        contactUsText.setLinksClickable(true);
                        contactUsText.setMovementMethod(LinkMovementMethod.getInstance());
                    } catch (Exception ex) {
                        ActivityLogger.logErrorReport("PaymentResultActivity setAutoLinkToTextView error :", ex, true);
                    }
                    contactUsText.setText("Any issue, Contact Us: " + contactUs);
                }

            } else if (status == 1) {
                AppUtils.loadImageResized(activity, R.drawable.ic_round_success, statusImage, 96, 96);
                statusText.setText("Success");
                AppUtils.applyAppFont(statusText);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("Your Payment has been processed successfully.");
                AppUtils.applyAppFont(messageText);

                // Example: a MatPay transaction with profileId 0 shows the completed message; with
                // profileId 42 it shows the profile card and requests profile 42.
                if (paymentInfo.transactionRef.equals("MatPay")) {
                    if (paymentInfo.profileId == 0) {
                        showCompletedState();
                    } else {
                        // Show the profile Image & Info
                        premiumCard.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.GONE);
                        guestMessageText.setVisibility(View.GONE);
                        // Request the basic profile
                        HashMap<String, String> params = new HashMap<>();
                        params.put("f", "GetBasicProfile");
                        params.put("IsViewProfile", "false");
                        params.put("ProfileID", String.valueOf(paymentInfo.profileId));
                        String apiUrl = ConfigManager.getInstance().config.V1ApiUrl;
                        // Show Progress Dialog
                        if (!isFinishing()) {
                            // This dialog is not cancellable and stays until one of the network
                            // callbacks dismisses it.
                            if (progressDialog == null || !progressDialog.isShowing()) {
                                progressDialog = new ProgressDialog(activity);
                                progressDialog.setTitle(AppUtils.translateToCharSequence(activity, "Loading"));
                                progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Please wait..."));
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                            }
                        }
                        ApiRequest req = new ApiRequest(apiUrl, params, this);
                        // The success handler compares requestName with Request Basic Profile
                        // followed by the profile id, so this key must produce that same string or
                        // the response is ignored.
                        final String KEY2 = PlaylistBundleCreator.longToString(paymentInfo.profileId, new StringBuilder("Request Basic Profile "));
                        req.fetch(KEY2,
                                Request.Priority.HIGH,
                                1440L,
                                true,
                                false);

                    }
                } else if (paymentInfo.transactionRef.equals("MessagePay")
                        || paymentInfo.transactionRef.equals("GenericPay")) {
                    // MessagePay and GenericPay go straight to the completed state; any other
                    // reference shows only the success image and message, with no buttons.
                    showCompletedState();
                }
            }

            // --------------- Updating Transaction -----------------------
            if (paymentInfo.status == 1) {
                    // A successful payment is marked unpaid once it has been shown. Every status,
                    // 0 included, is then replaced by 2 and saved, so each result is displayed
                    // only once.
                    paymentInfo.paid = false;
            }
            paymentInfo.status = 2;
            TransactionStore.saveTransaction(paymentInfo);
        }

    }

    /**
     * Switches to the completed layout by hiding the profile card, showing the guest message
     * already in the layout with the app font, and relabelling the buttons to Contact Us and
     * Close. It only runs under status 1, so the positive button then opens Contact Us.
     */
    public final void showCompletedState() {
        premiumCard.setVisibility(View.GONE);
        guestMessageText.setVisibility(View.VISIBLE);
        guestMessageText.setText(guestMessageText.getText().toString());
        AppUtils.applyAppFont(guestMessageText);
        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setText("Contact Us");
        AppUtils.applyAppFont(positiveButton);
        negativeButton.setText("Close");
        AppUtils.applyAppFont(negativeButton);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btn_positive) {

            // Buttons appear only for status 0 or 1, so the else branch is the RETRY path: payment
            // opens again with profile id 0 and the stored options and reference.
            if (status == 1) {
                CTNavigation.openStaticContent(activity, "Contact Us", "ContactUs","contact_web_view");

            } else {
                CTNavigation.openPayment(activity, "", 0, paymentInfo.membershipOptions, paymentInfo.transactionRef, "suggest_retry_pay");
            }
            finish();
        } else if (id == R.id.btn_negative) {
            // Close goes through the back dispatcher instead of calling finish directly, so any
            // registered back callbacks still run.
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == R.id.card_view_premium_profile) {
            // Go to the particular Profile ID
            CTNavigation.openEditPremiumProfile(activity, paymentInfo.profileId, "pm_card_view", 0);
            finish();
        }

    }

    //--------------- Net Calllback ----------------//

    @Override
    public final void networkReqSuccessListener(String requestKey, String requestName, String response) {
        // Rebuilt from the current profileId, so it matches only the name produced for this
        // screen's profile request.
        final String KEY1 = "Request Basic Profile " + String.valueOf(paymentInfo.profileId);
        if (KEY1.equals(requestName)) {
            try {
                if (!AppUtils.isContextInvalid(activity)) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                Gson gson = new Gson();
                GetJSONResponseHelper.GetBasicProfileResponse jsonResponse = gson.fromJson(response, GetJSONResponseHelper.GetBasicProfileResponse.class);
                if (jsonResponse.Status == 0) {
                    // Status 0 drops the cached entry under requestKey so a later request does not
                    // reuse the failed result.
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(requestKey);
                } else if (jsonResponse.Status == 1 && jsonResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    // Show the details here
                    ImageLoader loader = new ImageLoader(activity);
                    // ImageURL90 is loaded through PaymentResultImageCallback; any other Status or
                    // Navigation leaves the card without a loaded image.
                    loader.load(jsonResponse.ImageURL90, new PaymentResultImageCallback(this, loader));
                }
            } catch (Exception ex) {
                // Catch Any Unexpected Exception
                try {
                    // A response that fails to parse is also removed from the cache before the
                    // generic error is shown; a failure while doing this is only logged.
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(requestKey);
                    AppUtils.showGenericError(activity, response, "GetBasicProfileResponse", ex);
                } catch (Exception exInner) {
                    AppUtils.logThrowable(activity, exInner);
                }
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String requestKey, int errorType) {
        // The dialog is dismissed for every failed request, but the fallback image is set only
        // when requestKey matches this screen's profile key.
        if (!AppUtils.isContextInvalid(activity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        final String KEY1 = "Request Basic Profile " + String.valueOf(paymentInfo.profileId);
        if (KEY1.equals(requestKey)) {
            // The loading_img drawable is drawn at 90 by 90, so the card still shows an image
            // after a failed profile request.
            AppUtils.loadImageResized(activity, R.drawable.loading_img, profileImage, 90, 90);
        }
    }
}
