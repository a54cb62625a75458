/*
 * Hosts the settings screen, where the user picks the app language, changes the community, opens
 * the PIN, storage and terms screens, logs in or out, and checks for an app update. The view setup
 * in onCreate finishes with updateLabels, which fills in translated text and wires the logout row.
 * When community change is allowed, onCreate also sends a classification request, and it always
 * starts an update check. Network results come back through networkReqSuccessListener and
 * networkReqErrorListener, which tell requests apart by their message tag ("Request Logout" or
 * "Request Communities Classification"). progressDialog and appUpdateChecker are shared between
 * callbacks and are cleaned up in onStop and onDestroy.
 */
package com.miraren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.miraren.auth.ChangePinActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;
import com.miraren.preference.ManageSpaceActivity;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;
import com.google.android.play.core.install.model.ActivityResult;

import java.util.HashMap;

import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.model.CommunityClassification;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.store.AppUpdateHelper;
import app.typography.IndicTransliterator;
import app.typography.LanguageTextFormatter;
import app.layout.EdgeToEdgeHelper;

/**
 * Acts as its own NetworkListener, so every ApiRequest built with this activity reports back to
 * the two listener methods below, and as the click listener for the storage, change-PIN and update
 * views.
 */
public class SettingsActivity extends CTDrawerActivity  implements NetworkListener, View.OnClickListener {

    /**
     * Holds a reference to this same instance, assigned in onCreate, so anonymous classes and
     * lambdas can reach the activity without qualifying this.
     */
    public SettingsActivity activity;
    public RadioButton englishRadio;
    public RadioButton commLangRadio;
    public RadioGroup languageGroup;
    public TextView languageLabel;
    public TextView changePinLabel;
    public TextView storageLabel;
    public TextView termsLabel;
    public TextView logoutLabel;
    public LinearLayout changeCommLayout;
    public TextView communityName;
    public TextView appVersionText;
    public Button changeCommButton;
    public ProgressDialog progressDialog;
    public RelativeLayout logoutLayout;
    public RelativeLayout termsLayout;

    public ProfileInfo userConfig = null;

    /**
     * Stays null until checkAppUpdate runs, and each call to checkAppUpdate replaces it with a new
     * helper, so onClick and onActivityResult must check it for null first.
     */
    public AppUpdateHelper appUpdateChecker;
    public Button updateButton;
    public ProgressBar updateProgressBar;


    public void onClickBack(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        EdgeToEdgeHelper.enableEdgeToEdge(this);
        activity = this;
        selectedMenuId = 21;

        changeCommLayout =findViewById(R.id.layoutChangeComm);
        // The change-community row starts hidden and is shown only when the classification
        // response lists more than one entry.
        changeCommLayout.setVisibility(View.GONE);

        communityName = findViewById(R.id.txtChangeComm);

        appVersionText = findViewById(R.id.tv_app_version);
        changeCommButton = findViewById(R.id.btnChangeComm);
        languageLabel = findViewById(R.id.txtLanguage);
        changePinLabel = findViewById(R.id.txtChangePin);
        logoutLabel = findViewById(R.id.txtLogout);
        termsLabel = findViewById(R.id.txtTerms);
        RelativeLayout changePinLayout = findViewById(R.id.layoutChangePin);
        changePinLayout.setOnClickListener(this);
        languageGroup = findViewById(R.id.radioLangGroup);
        englishRadio = findViewById(R.id.radioEnglish);
        commLangRadio = findViewById(R.id.radioCommLang);

        //progressBar update
        updateProgressBar = findViewById(R.id.progress_bar_update);
        // The update progress bar and button both start hidden; checkAppUpdate shows the bar while
        // a check is running and shows the button only if an update is available.
        updateProgressBar.setVisibility(View.GONE);
        updateButton = findViewById(R.id.btn_update);
        updateButton.setVisibility(View.GONE);
        updateButton.setOnClickListener(this);

        userConfig = ProfileRepository.getInstance().getProfile();

        // Only the exact code "ENG" selects the English radio button; any other language code
        // checks the community-language button.
        boolean isEng = CTLangManager.getInstance().getLanguage().equals("ENG");
        if (isEng) {
            englishRadio.setChecked(true);
            commLangRadio.setChecked(false);
        } else {
            commLangRadio.setChecked(true);
            englishRadio.setChecked(false);
        }

        // The listener is attached only after the initial setChecked calls above, so setting the
        // starting state does not start a language save.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Reads the selection back from the group rather than using the checkedId
                // argument; the id is then passed to the background save task.
                int selectedId = languageGroup.getCheckedRadioButtonId();
                // The dialog is skipped if the activity is finishing or a dialog is already up,
                // but the save task below is queued either way.
                if (!SettingsActivity.this.isFinishing()) {
                    // Show progress dialog
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage(AppUtils.translateToCharSequence(
                                activity,
                                "Updating Language..."
                        ));
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                }

                // Execute save operation in background
                AppExecutors.getInstance().ioExecutor.execute(
                        new LanguageSaveTask(SettingsActivity.this, selectedId)
                );
            }
        });

        // update community language radio button
        if (ConfigManager.getInstance().config.DefaultLanguage.equalsIgnoreCase("HIN")) {
            // The community radio label and typeface depend on DefaultLanguage, compared
            // case-insensitively: HIN and MAR both use the Devanagari transliteration and the
            // typeface from getHindiTypeface, and GUJ uses the Gujarati ones. Any other value
            // keeps the label from the layout.
            Typeface tfHindi = CTLangManager.getInstance().getHindiTypeface();
            commLangRadio.setText(IndicTransliterator.getInstance(LanguageTextFormatter.getInstance(VVPollApp.instance.getApplicationContext()).wordJoinerOff).transliterateDevanagari("हिंदी"));
            commLangRadio.setTypeface(tfHindi);
        } else if (ConfigManager.getInstance().config.DefaultLanguage.equalsIgnoreCase("GUJ")) {
            Typeface tfGujarati = CTLangManager.getInstance().getGujaratiTypeface();
            commLangRadio.setText(IndicTransliterator.getInstance(LanguageTextFormatter.getInstance(VVPollApp.instance.getApplicationContext()).wordJoinerOff).transliterateGujarati("ગુજરાતી"));
            commLangRadio.setTypeface(tfGujarati);
        } else if (ConfigManager.getInstance().config.DefaultLanguage.equalsIgnoreCase("MAR")) {
            Typeface tfMarathi = CTLangManager.getInstance().getHindiTypeface();
            commLangRadio.setText(IndicTransliterator.getInstance(LanguageTextFormatter.getInstance(VVPollApp.instance.getApplicationContext()).wordJoinerOff).transliterateDevanagari("मराठी"));
            commLangRadio.setTypeface(tfMarathi);
        }

        RelativeLayout storageLayout = findViewById(R.id.layout_storage);
        storageLayout.setOnClickListener(this);
        storageLabel = findViewById(R.id.txt_storage);

        termsLayout = findViewById(R.id.layoutTerms);
        // The terms row is always made visible, and a tap opens the terms page in a browser custom
        // tab.
        termsLayout.setVisibility(View.VISIBLE);
        termsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CTNavigation.openChromeTab(SettingsActivity.this.activity, "https://www.circlehub.example/Terms.htm");
            }
        });


        // updateLabels needs every view looked up above, including updateButton and storageLabel,
        // so it must run after all the findViewById calls.
        updateLabels();

        setToolbarTitle(CTLangManager.getInstance().translate("Settings"));

        //load Classification object
        if (ConfigManager.getInstance().config.isAllowChangeCommunity) {
            // Any exception while building or sending the classification request is logged, and
            // the change-community row then stays hidden.
            try {
                HashMap<String, String> params = new HashMap <>();
                // RightNow comes from AppUtils.getTenMinuteKey and goes into the query string, so
                // the request URL changes whenever that value changes.
                params.put("RightNow", AppUtils.getTenMinuteKey());

                String urlPrefix = ""
                        ;
                { String nameSpace = getPackageName();

                    // These four package names, matched case-insensitively, use no prefix. Any
                    // other package inserts its own name as a folder. For example, package
                    // com.example.app gives /CTM/com.example.app/Classification1.json, while
                    // com.miraren gives /CTM/Classification1.json.
                    if (nameSpace.equalsIgnoreCase("com.miraren")
                            || nameSpace.equalsIgnoreCase("com.miraren.zarnas")
                            || nameSpace.equalsIgnoreCase("com.miraren.devct")
                            || nameSpace.equalsIgnoreCase("com.miraren.devctzarnas")) {
                        nameSpace = "";
                    } else {
                        nameSpace = nameSpace.concat("/");
                    }
                    urlPrefix = nameSpace;
            }


            // Joins the resource prefix, the /CTM/ folder, the package folder (empty for the
            // listed packages) and Classification1.json, then appends the encoded RightNow
            // parameter after "?".
            String serverUrl = VVPollApp.getResourceUrlPrefix()
                    + "/CTM/"
                    + urlPrefix
                    + "Classification1.json"
                    + "?"
                    + AppUtils.buildQueryString(params);

            // Responses to this GET are routed by the tag "Request Communities Classification",
            // which both listener methods check for.
            ApiRequest networkRequestHelper = new ApiRequest(serverUrl, SettingsActivity.this, Request.Method.GET);

            networkRequestHelper.fetch("Request Communities Classification", Request.Priority.IMMEDIATE, 0L, false, false);

        } catch (Exception ex) {
            ActivityLogger.logErrorReport("Settings loadClassification error :", ex, true);
        }
    }
        // Runs on every create, whether or not the classification request was sent.
        checkAppUpdate();
}


    /**
     * Sets every translated label, picks Logout or Login for the session row from whether a
     * session token exists, installs that row's click handler, shows the app version, and finally
     * applies the app font to the whole content view. It can be called again to refresh the
     * labels, because each call looks up the logout row again and replaces its handler.
     */
    public final void updateLabels() {
        // Translate language label
        PlaylistListBundleCreator.setTranslatedText(languageLabel, "Select Language");

        // Translate "Change" button text
        ButtonTextHelper.setTranslatedText("Change", changeCommButton);

        // Translate and set community name
        communityName.setText(
                CTLangManager.getInstance().translate(VVPollApp.getCommName())
        );

        // Configure logout layout
        logoutLayout = findViewById(R.id.layoutLogout);
        RelativeLayout layoutQuit = findViewById(R.id.layoutRevoke);

        // Set logout/login text based on session status
        if (VVPollApp.instance.getSessionPrefs().hasToken()) {
            PlaylistListBundleCreator.setTranslatedText(logoutLabel, "Logout");
        } else {
            PlaylistListBundleCreator.setTranslatedText(logoutLabel, "Login");
        }

        // Handle logout layout click
        logoutLayout.setOnClickListener(view -> {
            if (VVPollApp.instance.getSessionPrefs().hasToken()) {
                // When isStopNative is true, logout is blocked and an unavailable notice is shown
                // instead of the confirmation.
                if (VVPollApp.isStopNative()) {
                    ApiErrorDialogs.showDialog(
                            activity,
                            "Circlehub is unavailable.",
                            "Circlehub is unavailable at this time. Please check back after some time.",
                            activity.getResources().getString(R.string.ok),
                            "",
                            11,
                            false
                    );
                } else {
                    // Inside the lambda, this refers to the activity, so LogoutCallback receives
                    // the settings screen; it is set as the dialog's listener before the Yes/No
                    // confirmation is shown.
                    final AlertDialogHelper builder = new AlertDialogHelper(activity);
                    LogoutCallback dialogHelper = new LogoutCallback(this);
                    try {
                        builder.listener = dialogHelper;
                    } catch (ClassCastException ignored) {}

                    builder.showAlert(
                            "Logout",
                            "This will expire your session,press yes to confirm",
                            "Yes",
                            "No",
                            true,
                            false
                    );
                }
            } else {
                // Without a token, the row opens the login flow, passing "MessageFeedActivity"
                // under RedirectedActivity in the bundle. finish then closes settings, so going
                // back does not return to it.
                Bundle b = new Bundle();
                b.putString("RedirectedActivity", "MessageFeedActivity");
                CTNavigation.openLoginStepper(
                        1,
                        activity,
                        b,
                        "LoginView"
                );
                finish();
            }
        });

        // Translate other labels
        PlaylistListBundleCreator.setTranslatedText(changePinLabel, "Change Pin");
        PlaylistListBundleCreator.setTranslatedText(storageLabel, "Storage Usage");
        PlaylistListBundleCreator.setTranslatedText(termsLabel, "Terms of Service");

        // Update app version text
        appVersionText.setText(
                CTLangManager.getInstance().translate("App Version")
                        + " : "
                        + VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext())
        );

        // Translate update button
        updateButton.setText(
                CTLangManager.getInstance().translate("UPDATE")
        );

        // Apply app font to root view
        AppUtils.applyAppFont(findViewById(android.R.id.content));
}

    /**
     * Opens the classification screen with IsChangeComm set to true.
     */
    public void onClickChange(View v) {
        Bundle b = new Bundle();
        b.putBoolean("IsChangeComm", true);
        CTNavigation.openClassification(
                1,
                activity,
                b,
                "change_comm"
        );
    }

    //check AppUpdate
    public final void checkAppUpdate() {

        // Shows the progress bar until the helper reports a result. If creating or starting the
        // check throws, the error is logged and the bar is hidden again, and the update button
        // keeps its current visibility.
        try {

            updateProgressBar.setVisibility(View.VISIBLE);
            // Initialize AppUpdateHelper and check for updates
            appUpdateChecker = new AppUpdateHelper(activity);
            appUpdateChecker.checkForUpdate(new AppUpdateHelper.UpdateResultCallback() {
                // Callback to update the button visibility
                @Override
                public void onResult(boolean updateAvailable) {
                        // Shows or hides the update button to match the result and hides the
                        // progress bar in both cases.
                        if (updateAvailable) {
                            updateButton.setVisibility(View.VISIBLE);
                        } else {
                            updateButton.setVisibility(View.GONE);
                        }
                    updateProgressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("SettingsActivity checkAppUpdate error :", ex, true);
            updateProgressBar.setVisibility(View.GONE);
        }

    }


    /**
     * Dismisses only while the activity context is still valid, and clears the field so the next
     * language change builds a fresh dialog.
     */
    public final void dismissProgressDialog() {
        if (!AppUtils.isContextInvalid(activity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public final void networkReqErrorListener(final String message, final int errorCode) {

        // Every network failure first dismisses any progress dialog; a failed classification
        // request then ends silently, so the change-community row stays as it was.
        dismissProgressDialog();

        if (message != null && "Request Communities Classification".equals(message)) {
            return;
        }

        // Error code 1 gets the no-internet dialog; every other code gets the generic error
        // dialog.
        if (errorCode == 1) {
            ApiErrorDialogs.showDialog(this.activity, this.activity.getResources()
                            .getString(R.string.no_internet),
                    this.activity.getResources().getString(
                            R.string.check_internet), this.activity.getResources()
                            .getString(R.string.ok), "Connect",
                    11, false);
        } else {
            ApiErrorDialogs.showDialog(this.activity, "Error",
                    this.activity.getResources().getString(R.string.err_msg),
                    this.activity.getResources().getString(R.string.ok),
                    this.activity.getResources().getString(R.string.Cancel),
                    11, false);
        }
    }

    @Override
    public final void networkReqSuccessListener(String url, String message,
                                             String response) {
        // A null, empty or malformed logout response makes Gson produce null or throw, and either
        // way control goes to the catch below, which dismisses the dialog and shows a generic
        // error.
        if ("Request Logout".equals(message)) {

            try {
                Gson gson = new Gson();

                GetJSONResponseHelper.LogOutResponse responseData = gson.fromJson(response,
                        GetJSONResponseHelper.LogOutResponse.class);

                // Status 0 shows the server's message and navigation; status 1 is a successful
                // logout. Any other status leaves the dialog showing and does nothing else.
                if (responseData.Status == 0) {
                    dismissProgressDialog();

                    ApiErrorDialogs.showApiError(this.activity,
                            responseData.Message, responseData.Navigation);
                } else if (responseData.Status == 1) {
                    ActivityLogger.logActivityEvent(this.activity, "logout", true);
                    dismissProgressDialog();

                    // setPackage limits this reload broadcast to receivers in this app.
                    Intent intentTopChatUpdated = new Intent(
                            AppConstants.RELOAD_ACTION);
                    intentTopChatUpdated.setPackage(getPackageName());
                    intentTopChatUpdated.putExtra("reloadAllViews", true);
                    VVPollApp.instance.getApplicationContext()
                            .sendBroadcast(intentTopChatUpdated);

                    AppExecutors.getInstance().ioExecutor.execute(new ClearFeedCommentsTask());

                    // Local sign-out (search history, saved user data, session, impersonation flag
                    // and new-message prefs) happens only when Navigation equals "Inbox", ignoring
                    // case. A null Navigation throws and ends up in the outer catch.
                    if (responseData.Navigation.equalsIgnoreCase("Inbox")) {
                        CTFileUtils.removeSearchHistory();
                        clearUserData();
                        VVPollApp.instance.getSessionPrefs().clearSession();
                        CTPrefManager ctPrefManager = new CTPrefManager();
                        ctPrefManager.setPref(Boolean.FALSE, "is_impersonation_mode");
                        CTNavigation.openMessageFeedClearTop(
                                this.activity,
                                0, "g_logout"
                        );
                        // The new-message prefs are cleared after the feed screen has been
                        // launched; a failure here is only logged and does not undo the logout.
                        try {
                            SharedPreferences prefsNewMsg = this.activity
                                    .getSharedPreferences("newMsgPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefsNewMsg.edit();
                            editor.clear();
                            editor.apply();
                        } catch (Exception e1) {
                            ActivityLogger.logErrorReport(
                                    "SettingsActivity resetNewMessageValues error:", e1, true
                            );
                        }

                    }
                }
            } catch (Exception e) {
                try {
                    dismissProgressDialog();

                    AppUtils.showGenericError(this.activity, response,
                            "LogOutResponse", e);
                } catch (Exception e1) {
                    AppUtils.logThrowable(this.activity, e1);
                }
            }
        } else if ("Request Communities Classification".equals(message)) {
            try {
                Gson gson = new Gson();
                CommunityClassification appConfig = gson.fromJson(response,
                        CommunityClassification.class);

                // An empty or single-entry list hides the row. A response without a Classification
                // list throws, and the error is only logged, so the row keeps whatever visibility
                // it had.
                int countClassification = appConfig.Classification.size();
                if (countClassification > 1) {
                    changeCommLayout.setVisibility(View.VISIBLE);
                } else {
                    changeCommLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("Settings Classification read error :", ex, true);
            }
        }

    }


    /**
     * Resets the saved verification-cancel time and the last-run times for feed, top-chat and
     * promotion updates to zero, clears the newRegPref preference file, and sets the other-banners
     * update time to an epoch-start timestamp string.
     */
    public final void clearUserData() {
        VVPollApp.setLongPref(0L, "LastMobileVerificationCancelled");
        CTFileUtils.clearPreferences(this.activity,
                "newRegPref");
        CTPrefManager ctPrefManager = new CTPrefManager();
        ctPrefManager.setPref(0L, "lastGetMyFeedRun");
        ctPrefManager.setPref(0L, "lastGetTopChatMessagesRun");
        ctPrefManager.setPref(0L, "CTPromotionUpdateTime");
        ctPrefManager.setPref("1970-01-01 00:00:00", "CTOtherBannersUpdateTime");
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id: storage and change-PIN each open their own screen,
        // tagged "settings". The update button starts the update flow only once a check has
        // created appUpdateChecker.
        if (view.getId() == R.id.layout_storage) {
            // Launch the ManageSpaceActivity when the storage layout is clicked
            CTNavigation.launchActivitySimple( SettingsActivity.this,ManageSpaceActivity.class,  "settings");
        } else if (view.getId() == R.id.layoutChangePin) {
            CTNavigation.launchActivitySimple(SettingsActivity.this, ChangePinActivity.class, "settings");
        } else if (view.getId() == R.id.btn_update) {
            if (appUpdateChecker != null) {
                appUpdateChecker.requestUpdate();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //for app update
        if (requestCode == 818) {

            try{
                // If no update helper exists or the activity is going away, nothing is changed.
                if (appUpdateChecker == null || activity == null || activity.isFinishing()) {
                    return;
                }
                // Re-enable button
                if (updateButton != null) {
                    // The update button is re-enabled for every result code. RESULT_OK then
                    // disables it again and shows the UPDATING text; other result codes leave it
                    // enabled.
                    updateButton.setEnabled(true);
                }

                //handle the flow
                if (resultCode == Activity.RESULT_OK) {
                    AppUtils.showToast(activity,
                            "Update Started",
                            Toast.LENGTH_SHORT
                    );
                    // Disable button
                    if (updateButton != null) {
                        updateButton.setEnabled(false);
                        updateButton.setText(CTLangManager.getInstance().translate("UPDATING"));
                        AppUtils.applyAppFont(updateButton);
                    }
                    // Show progress bar to indicate ongoing update
                    updateProgressBar.setVisibility(View.VISIBLE);

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // User canceled the update
                    AppUtils.showToast(activity,
                            "Please Update App",
                            Toast.LENGTH_SHORT
                    );
                    // Both a cancelled and a failed update run checkAppUpdate again, which
                    // replaces the helper and decides from a fresh check whether to show the
                    // button.
                    checkAppUpdate();
                } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                    // The update flow failed
                    AppUtils.showToast(activity,
                            "Update Failed",
                            Toast.LENGTH_SHORT
                    );
                    checkAppUpdate();
                }
            }  catch (final Exception e) {
                ActivityLogger.logErrorReport("SettingsActivity onAppUpdateResult error:", e, true);
            }

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadingFlag = true;
    }

    @Override
    public final void onStop() {
        // The helper's listener is unregistered here and again in onDestroy, once for each time
        // either method runs.
        if(appUpdateChecker != null){
            appUpdateChecker.unregisterListener();
        }
        super.onStop();
    }

    @Override
    public final void onDestroy() {// Dismiss progress dialog if visible
        // Dismisses a language-change dialog that is still showing so it is not left attached to a
        // destroyed window.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (appUpdateChecker != null) {
            appUpdateChecker.unregisterListener();
        }
        super.onDestroy();
    }


}
