/*
 * A screen where the user writes a message whose type comes from the "MessageType" intent extra,
 * then sends it to the server. The activity watches its own text field and enables Submit only
 * while the field holds text. A Submit tap shows a blocking progress dialog and hands the text,
 * prefixed with the type, to MessageApi. MessageApi reports back through a
 * FeedbackResponseListener built with this activity. showProgress and dismissProgress share the
 * single progressDialog field.
 */
package com.miraren;

import androidx.appcompat.app.AppCompatActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;

import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

public class FeedbackActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener
{
    // constants
    // defaultMode is not used
    public static final int defaultMode = 0;

    // variables to maintain state of screen
    public String messageType = "";

    // controls to access in Java
    public FeedbackActivity activity;
    /**
     * Holds a dialog only while one is showing; dismissProgress sets it back to null.
     */
    public ProgressDialog progressDialog;
    public EditText messageEdit;
    public Button submitButton;

    /**
     * When the activity context is no longer valid, nothing is dismissed and the field keeps its
     * dialog.
     */
    public void dismissProgress()
    {
        if (!AppUtils.isContextInvalid(activity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Creates a new dialog only when none is showing, so repeated calls never stack dialogs.
     */
    public void showProgress()
    {
        if (!AppUtils.isContextInvalid(activity))
        {
            // if no dialog, then create
            if (progressDialog == null || !progressDialog.isShowing())
            {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Posting Message..."));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    // Post message request to save feedback/Message on server
    private void sendFeedbackToServer() {
        try
        {
            // The dialog is shown before the request is built, so the catch block below must
            // dismiss it if building or sending throws.
            showProgress();
            com.miraren.imgpicker.MessageApi api = new com.miraren.imgpicker.MessageApi(new FeedbackResponseListener(this));
            // The message id sent is always 0 here.
            int req_message_id = 0;
            // The type and the trimmed text are joined with a colon. For example, type "Feedback"
            // and text "  Hi  " send "Feedback:Hi".
            api.sendMessageRequest(req_message_id,messageType + ":" + messageEdit.getText().toString().trim());
        }
        catch (Exception exp)
        {
            dismissProgress();
            AppUtils.showToast(activity, activity.getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
            ActivityLogger.logErrorReport("FeedbackActivity sendFeedbackToServer error :", exp, true);
        }
    }

    // Enable submit button if message text is not blank. Disable submit button if message text is blank
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        // The length includes whitespace, so text made only of spaces still enables the button.
        int textLength = text.length();
        if (textLength == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
        // Asks the framework to rebuild the options menu after each text change.
        invalidateOptionsMenu();
    }

    /**
     * Required by TextWatcher; this screen only needs onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    // ***********************************************
    // * Button click
    // ***********************************************

    @Override
    public void onClick(View view)
    {
        // Only the submit button triggers sending.
        if (view.getId() == R.id.btn_submit)
        {
            sendFeedbackToServer();
        }
    }

    // ***********************************************
    // * Activity life cycle
    // ***********************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        // Apply window insets
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyScrollInsets(findViewById(R.id.ScrlView));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // Enable edge-to-edge display
        EdgeToEdgeHelper.enableEdgeToEdge(this);

        activity = this;

        // extract the values if any
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, messageType stays ""; with extras but no "MessageType" key, it
        // becomes "Feedback".
        if (bundle != null) {
            messageType = bundle.getString("MessageType", "Feedback");
        }

        // Retrieve instances of control to access in Java
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) findViewById(R.id.text_view_toolbar_title);

        // replace the default SupportActionBar by the Toolbar defined in xml above
        setSupportActionBar(toolbar);

        // setting of back buttons can be done once the SupportActionBar sets properly
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        // Set title and apply font
        titleView.setText(CTLangManager.getInstance().translate("Send message"));
        AppUtils.applyAppFont(titleView);

        // toolbar navigation
        toolbar.setNavigationIcon(R.drawable.ic_clear);
        // The toolbar's clear icon is handled by FeedbackBackClickListener.
        toolbar.setNavigationOnClickListener(new FeedbackBackClickListener(this));

        // Enter message content
        messageEdit = (EditText) findViewById(R.id.et_message);
        // Registers this activity so that onTextChanged controls the submit button.
        messageEdit.addTextChangedListener(this);

        String sHintText = "Send message";
        // A type that matches no case, including "", keeps the default hint "Send message". The
        // chosen hint is translated before it is set.
        switch (messageType) {
            case "Feedback":
                sHintText = "Send Product Feedback or Share Your Ideas With Admin";
                break;
            case "Message":
                sHintText = "Enter Message Content";
                break;
            case "New Village Request":
                sHintText = "Share your Village details like Village Name, District, Taluka and Pincode with Admin";
                break;
            case "New Area Request":
                sHintText = "Share your Area details like Area Name, Pincode, City, District with Admin";
                break;
        }

        messageEdit.setHint(CTLangManager.getInstance().translate(sHintText));
        AppUtils.makeEditTextsWrap(messageEdit);

        submitButton = (Button) findViewById(R.id.btn_submit);
        // The button starts disabled because the field starts empty.
        submitButton.setEnabled(false);

        ButtonTextHelper.setTranslatedText("Submit", submitButton);

        submitButton.setOnClickListener(this);

        // Apply App font to all UI elements
        AppUtils.applyAppFont(submitButton);
    }

}
