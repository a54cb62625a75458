/*
 * Runs a phone-number login. A UI config request first sets the OTP length and resend wait, and
 * then a phone-number hint is offered. Next comes a Google sign-in whose ID token is sent with the
 * number to request an OTP SMS, and the user logs in with that OTP, typed or read from the SMS
 * through the SMS Retriever. Server replies arrive either through LiveData observers on the
 * LoginViewModel or through networkReqSuccessListener, which routes them by request tag to a
 * parser. requestParams holds the latest request's parameters and is reused by retries and by
 * onStart. A successful login stores the token and profile, starts sync and navigates, while an
 * unknown user or a redirect to another community goes through a child activity whose result can
 * resend the last request.
 */
package com.miraren.auth;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.Request;
import com.miraren.AllCommunitiesActivity;
import com.miraren.AppLog;
import com.miraren.NameValuePair;
import com.miraren.Navigator;
import com.miraren.R;
import com.miraren.Utils;
import com.miraren.VPActivity;
import com.miraren.VVPollApp;
import com.miraren.imgpicker.SendMessageActivity;
import com.miraren.imgpicker.WebViewActivityKT;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.matrimony.AgeWiseResultActivity;
import com.miraren.matrimony.MatCandidateSuggestActivity;
import com.miraren.matrimony.MyPremiumProfilesActivity;
import com.miraren.matrimony.PremiumCategoryActivity;
import com.miraren.model.AppConfig;
import com.miraren.model.ResponseListener;
import com.miraren.model.UserProfile;
import com.miraren.model.UserProfileManager;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.EditProfileActivity;
import com.miraren.profile.ViewImageActivity;
import com.miraren.profile.ViewProfileActivity;
import com.miraren.profile.ViewRelationActivity;
import com.miraren.social.CTShareSMSActivity;
import com.miraren.sync.SyncScheduler;
import com.miraren.tree.AddFamilyActivity;
import com.miraren.tree.ViewTreeActivity;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mukesh.OtpView;

import common.Constants;
import common.CountryAdapter;
import common.CountryListLoader;
import common.LoginViewModel;
import common.PostLoginManager;
import dialog.ConfirmDialog;
import dialog.DialogUtils;
import executor.AppExecutors;
import language.LanguageManager;
import network.ApiRequest;
import network.NetworkRequestListener;
import network.RegisterDeviceApi;
import network.RequestQueueManager;
import prefs.AppPreferences;
import result.RequestResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The activity is its own click handler, network listener and radio-group listener, so views and
 * ApiRequest instances are wired with this.
 */
public class LoginActivity extends AppCompatActivity
        implements
        View.OnClickListener,
        NetworkRequestListener,
        RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "LoginActivity";

    /**
     * Set to this activity in onCreate and used as the Context for dialogs, adapters and
     * navigation, so it is null until onCreate has run.
     */
    private Context context;
    private Spinner countrySpinner;
    /**
     * otpInput serves the verifyOtpKct path only; the main OTP path reads otpView.
     */
    private EditText mobileNumberInput, otpInput;
    private OtpView otpView;
    private RelativeLayout missCallLayout, resendOtpLayout;
    private ProgressDialog progressDialog;
    private RadioGroup userTypeGroup;
    private Button btnLogin, btnFbKitLogin, btnOTP, resendOTPButton, verifyOTPbutton;
    private TextView userTypeError, lblLoginWith, otpResendLink, lblMobile, otpSentLabel, otpMsgLabel, otpTimerLabel, clearOTPLink;
    private LinearLayout smsOTPLayout;
    /**
     * Becomes 6 when enableMissCallLogin runs. The value 3 selects the Google branches in
     * parseRegisterResponse and parseLoginResponse and the Google event label. The value is also
     * passed to saveLogin and to the fallback screen.
     */
    private int loginType;
    /**
     * Counts Google re-sign-ins after a failed login. parseLoginResponse allows one retry while it
     * is 0, and onLoginSuccess or the final failure dialog resets it.
     */
    private int googleRetryCount = 0;
    /**
     * otpCountdown is the number of seconds the resend timer is showing. otpResendWaitSeconds and
     * otpLength come from the UI config and set the resend wait, the SMS timeout and the number of
     * OTP boxes.
     */
    private int otpCountdown, otpResendWaitSeconds, otpLength;
    /**
     * 495 marks a new account and 496 an existing one, as set in onCheckedChanged.
     * getExistingUserFlag turns it into IsExistingUser, and the fallback screen's UserType result
     * can overwrite it.
     */
    private int userType = 495;
    private CountDownTimer otpResendTimer;
    /**
     * Parameters of the most recent request. retryLogin adds keys to it, onStart reads its
     * Function or f key to repeat a pending call, and results 714 and 251 are ignored while it is
     * null.
     */
    private Map<String, String> requestParams = null;
    /**
     * Taken from a UserNotFound or community-redirect response and sent back as CreateNewUserToken
     * when retryLogin repeats the request.
     */
    private String createNewUserToken;
    /**
     * ID token from the last Google sign-in, reused when the user asks for the OTP to be sent
     * again.
     */
    private String googleIdToken;
    private UserProfile profile;
    /**
     * Login response kept while CommUserActivity lets the user pick a community; request 251 saves
     * its token and profile if another community is chosen.
     */
    private GetJSONResponseHelper.LoginResponse pendingLoginResponse;
    private SmsReceiver smsReceiver;
    /**
     * Created in onCreate; startSmsRetriever depends on it.
     */
    private SmsRetrieverClient smsRetrieverClient;
    // Observes the result of the OTP SMS request
    final Observer<RequestResult> otpResponseObserver = new Observer<RequestResult>() {
        @Override
        public void onChanged(final RequestResult voteResponseData) {
            // Only results whose tag starts with this prefix are handled. A
            // SendNewOTPToCellNumberResponse counts as success. Otherwise an errorType other than
            // -1 is a network failure, and -1 with an exception goes to handleResponseException.
            // With -1 and no exception nothing is shown.
            if (voteResponseData.tag.startsWith("Request Get OTP SMS")) {
                Object responseObj = voteResponseData.data;
                if(responseObj instanceof GetJSONResponseHelper.SendNewOTPToCellNumberResponse)
                    onSendOtpSuccess((GetJSONResponseHelper.SendNewOTPToCellNumberResponse) responseObj);
                else {
                    int networkErrorType = voteResponseData.errorType;
                    if (networkErrorType != -1) {
                        hideProgressDialog();
                        String volleyErrorMsg = voteResponseData.errorMessage;
                        // A server-supplied message takes priority: the Google session is signed
                        // out through startGoogleSignOut, then the message is shown with the
                        // server's navigation value.
                        if(volleyErrorMsg != null && volleyErrorMsg.length() != 0) {
                            startGoogleSignOut();
                            DialogUtils.showNavigationMessage(context, voteResponseData.errorMessage, voteResponseData.errorNavigation);
                        } else {
                            String dialogTitle, dialogMessage, dialogTrueLabel, dialogFalseLabel = "";
                            // Type 1 gets the no-internet title and text with a Connect label;
                            // every other type gets the generic error dialog.
                            if (networkErrorType == 1) {
                                dialogTitle = context.getResources().getString(R.string.no_internet);
                                dialogMessage = context.getResources().getString(R.string.check_internet);
                                dialogTrueLabel = context.getResources().getString(R.string.ok);
                                dialogFalseLabel = "Connect";
                            } else {
                                dialogTitle = "Error";
                                dialogMessage = context.getResources().getString(R.string.err_msg);
                                dialogTrueLabel = context.getResources().getString(R.string.ok);
                                dialogFalseLabel = context.getResources().getString(R.string.Cancel);
                            }

                            DialogUtils.showDialog(context, dialogTitle, dialogMessage, dialogTrueLabel,
                                    dialogFalseLabel, 11, false);
                        }
                    } else {
                        if(voteResponseData.exception != null) {
                            hideProgressDialog();
                            Utils.handleResponseException(context, voteResponseData.responseJson, voteResponseData.source, voteResponseData.exception);
                        }
                    }
                }
            }
        }
    };
    /**
     * Set to true when the hint picker returns a number (request 134). btnLogin then skips the
     * confirmation dialog and starts Google sign-in directly.
     */
    private boolean credentialPicked = false;
    // Observes the result of the UI config request
    final Observer<RequestResult> uiConfigObserver = new Observer<RequestResult>() {
        @Override
        public void onChanged(final RequestResult voteResponseData) {
            // Routes the UI config result the same way otpResponseObserver routes OTP results,
            // except that network errors go to showNetworkError, which offers the Wi-Fi settings
            // for type 1.
            if (voteResponseData.tag.startsWith("Request UI Config")) {
                Object responseObj = voteResponseData.data;
                if(responseObj instanceof GetJSONResponseHelper.GetUIConfigResponse)
                    onUiConfigLoaded((GetJSONResponseHelper.GetUIConfigResponse) responseObj);
                else {
                    int networkErrorType = voteResponseData.errorType;
                    if (networkErrorType != -1) {
                        hideProgressDialog();
                        showNetworkError(networkErrorType);
                    } else {
                        if(voteResponseData.exception != null) {
                            hideProgressDialog();
                            Utils.handleResponseException(context, voteResponseData.responseJson, voteResponseData.source, voteResponseData.exception);
                        }
                    }
                }
            }
        }
    };
    /**
     * Obtained in onCreate. The LiveData returned by its sendNewOtpToCellNumber and getUiConfig
     * calls is observed with this activity as lifecycle owner.
     */
    private LoginViewModel viewModel;

    /**
     * A redirect ID of 0 means no redirect, and the current community's own ID is also not treated
     * as another community. Example: with current community 12, a redirect of 0 or 12 gives false
     * and 34 gives true.
     */
    private boolean isOtherCommunity(int commID) {
        return commID != 0 && commID != AppConfig.getInstance().getCommunityId();
    }

    /**
     * Chooses the next screen after the login is saved. The order is: mobile verification when
     * isVerificationRequired holds, then a PIN change for a temporary PIN, then the normal
     * redirect for an approved registration, and otherwise the new-user path. Only the first two
     * branches reach finish() here; handleRedirect and redirectNewUser decide for themselves
     * whether to finish.
     */
    private void handleLoginResult(GetJSONResponseHelper.LoginResponse loginResponse) {
        if (isVerificationRequired(loginResponse))
            Navigator.openMobileVerification(context, 1, loginResponse.IsCancellable, "login_success");
        else if (loginResponse.IsTempPin)
            Navigator.openChangePin(context, true, 1, "login_success");
        else if (loginResponse.RegRequestStatus.equalsIgnoreCase(Constants.REG_STATUS_APPROVED)) {
            handleRedirect(profile);
            return;
        } else {
            redirectNewUser(loginResponse);
            return;
        }
        finish();
    }

    /**
     * Shows the progress dialog and registers the device. Success goes to parseRegisterResponse,
     * and errors go to networkReqErrorListener under the tag Request register device, which gets
     * the plain dialogs there.
     */
    private void registerDevice(String authToken) {
        showProgress("Signing,please wait...");
        RegisterDeviceApi apiHandler = new RegisterDeviceApi();
        apiHandler.setListener(new ResponseListener() {
            @Override
            public void onError(int networkErrorType) {
                networkReqErrorListener("Request register device", networkErrorType);
            }

            @Override
            public void onSuccess(String resultJSON) {
                parseRegisterResponse(resultJSON);
            }
        });
        apiHandler.register(authToken);
    }

    /**
     * Status 1 stores the returned ServerID on the profile and resumes the interrupted login. For
     * loginType 6 it repeats loginWithOtp with the OTP box's text if the last request was a Login,
     * and otherwise restarts Google sign-in; loginType 3 restarts Google sign-in. Status 0 shows
     * the server message. Any exception hides progress before handleResponseException, and a
     * second catch covers that handler throwing.
     */
    private void parseRegisterResponse(String resultJSON) {
        try {
            ua.e_2 jsonConverter = new ua.e_2();
            GetJSONResponseHelper.RegisterResponse regResponse = jsonConverter.j(resultJSON, GetJSONResponseHelper.RegisterResponse.class);

            // A Status other than 0 or 1 matches no case, so nothing happens and the progress
            // dialog stays up.
            switch (regResponse.Status) {
                case 0: // failure
                    hideProgressDialog();
                    DialogUtils.showDialog(context, "Login", regResponse.Message,
                            context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel),
                            11, false);
                    break;
                case 1: // success
                    Utils.onDeviceRegistered();
                    if(profile == null)
                        profile = UserProfileManager.getInstance().getProfile();
                    profile.ServerID = Long.valueOf(regResponse.ServerID);
                    UserProfileManager.getInstance().save(profile);
                    switch (loginType) {
                        case 6:
                            if(requestParams != null && "Login".equalsIgnoreCase(requestParams.get("Function"))) {
                                loginWithOtp(otpView.getText().toString().trim());
                            } else
                                startGoogleSignIn();
                            break;
                        case 3:
                            startGoogleSignIn();
                            break;
                    }

                    break;
            }
        } catch (Exception ex) {
            try {
                hideProgressDialog();
                Utils.handleResponseException(context, resultJSON, "RegisterResponse", ex);
            } catch (Exception ex1) {
                Utils.handleException(context, ex1);
            }
        }
    }

    /**
     * Creates the receiver only once and registers it for the SMS Retriever broadcast. Passing
     * SmsRetriever.SEND_PERMISSION means only senders holding that permission can deliver to it.
     * Registration errors are logged, not rethrown.
     */
    private void registerSmsReceiver() {
        try {
            if (smsReceiver == null) {
                smsReceiver = new SmsReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            this.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        } catch (Exception ex) {
            AppLog.logError(getClass().getSimpleName() + " registerSMSReceiver error:", ex);
        }
    }

    /**
     * Sent through the application context with reloadAllViews set to true, after the profile has
     * been saved by saveProfileFromLogin.
     */
    private void broadcastReloadAllViews() {
        Intent broadcastIntent = new Intent(Constants.ACTION_RELOAD_VIEWS);
        broadcastIntent.putExtra("reloadAllViews", true);
        VVPollApp.getInstance().getApplicationContext()
                .sendBroadcast(broadcastIntent);
    }

    /**
     * Opens the Credentials hint picker with phone-number identifiers enabled; the choice comes
     * back to onActivityResult as request 134. credentialPicked is cleared first, so a cancelled
     * picker leaves it false.
     */
    private void showPhoneHintPicker() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        PendingIntent intent = Credentials.getClient(context).getHintPickerIntent(hintRequest);
        try {
            credentialPicked = false;
            startIntentSenderForResult(intent.getIntentSender(),
                    134,
                    null,
                    0,
                    0,
                    0,
                    new Bundle()
            );
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Could not start hint picker Intent", e);
        }
    }

    /**
     * Zeroes the last-run times of the feed and top-chat fetches in AppPreferences at each
     * successful login.
     */
    private void resetFeedTimestamps() {
        AppPreferences ctisp = new AppPreferences();
        ctisp.putLong("lastGetMyFeedRun", 0L);
        ctisp.putLong("lastGetTopChatMessagesRun", 0L);
    }

    /**
     * Only a non-empty list is converted and handed to the app; null or empty lists store nothing,
     * and conversion errors are only logged.
     */
    private void savePotentialInvitations(ArrayList<GetJSONResponseHelper.PotentialInvitation> potentialInvites) {
        try {
            if (potentialInvites != null && potentialInvites.size() > 0) {
                String potentialInvitesJSON = new ua.e_2().r(potentialInvites);
                VVPollApp.getInstance().savePotentialInvitations(potentialInvitesJSON);
            }
        } catch (Exception ex) {
            AppLog.logError("LoginActivity savePotentialInvitations error:", ex);
        }
    }

    /**
     * Requests an OTP SMS for the typed number and passes the Google ID token, with isResend sent
     * as the string true or false. The reply is handled by otpResponseObserver. The SMS Retriever
     * starts at the same time, so the incoming message can be read without the user typing it. If
     * the number fails validation, no request is sent.
     */
    private void requestOtpForGoogleToken(String googleToken, boolean isResend) {
        try {
            if (!validateMobileNumber())
                return;

            showProgress("Verifying your number...");
            // A fresh map replaces requestParams, so onStart would find only the f key
            // SendNewOTPToCellNumber, which matches none of its cases.
            requestParams = new HashMap<>();
            requestParams.put("f", "SendNewOTPToCellNumber");
            requestParams.put("CountryCode", getCountryCode());
            requestParams.put("CellNumber", mobileNumberInput.getText().toString().trim());
            requestParams.put("GoogleToken", googleToken);
            requestParams.put("IsResend", isResend ? "true" : "false");
            viewModel.sendNewOtpToCellNumber(requestParams)
                    .observe(this, otpResponseObserver);

            startSmsRetriever(mobileNumberInput.getText().toString().trim());
        } catch (Exception ex) {
            AppLog.logError(getClass().getSimpleName() + " signInWithMissCall error:", ex);
        }
    }

    /**
     * Focus is requested first because showKeyboard acts on whichever view has focus after its
     * delay.
     */
    private void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        showKeyboard();
    }

    /**
     * An existing, non-empty adapter is refilled in place and keeps the prompt set earlier.
     * Otherwise a new CountryAdapter and prompt are set. An existing adapter must be a
     * CountryAdapter, or the cast throws.
     */
    private void setupCountrySpinner(Spinner spinner, String prompt, ArrayList<NameValuePair> countryList) {
        if (spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0) {
            CountryAdapter adapter = (CountryAdapter) spinner.getAdapter();
            adapter.clear();
            adapter.addAll(countryList);
            adapter.notifyDataSetChanged();
        } else {
            spinner.setAdapter(new CountryAdapter(context, countryList, R.layout.spinner_item_country, false));
            setSpinnerPrompt(spinner, prompt);
        }
    }

    /**
     * The translation overwrites the raw prompt text, the app font is applied to the TextView, and
     * its text becomes the spinner prompt.
     */
    private void setSpinnerPrompt(Spinner spinner, String prompt) {
        TextView promptText = new TextView(context);
        promptText.setText(prompt);
        promptText.setText(LanguageManager.getInstance().translate(prompt));
        Utils.applyFont(promptText);
        spinner.setPrompt(promptText.getText());
    }

    /**
     * 0 removes the background; any other value is a drawable ID, used to outline the radio group
     * while no account type is chosen.
     */
    private void setUserTypeBackground(int backgroundResId) {
        try {
            if (backgroundResId == 0)
                userTypeGroup.setBackground(null);
            else
                userTypeGroup.setBackground(context.getResources().getDrawable(backgroundResId));
        } catch (Exception ex) {
            AppLog.logError("LoginActivity setUserTypeBackground error:", ex);
        }
    }

    /**
     * Marks the SMS OTP flow with loginType 6, shows the number-entry layout and opens the
     * phone-number hint picker right away.
     */
    private void enableMissCallLogin() {
        loginType = 6;
        missCallLayout.setVisibility(View.VISIBLE);
        showPhoneHintPicker();
    }

    /**
     * Posts the request 100 ms later through a Handler, so focus requested just before has taken
     * effect when getCurrentFocus is read. If no view has focus, nothing happens.
     */
    private void showKeyboard() {
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focusView = ((Activity) context).getCurrentFocus();
                    if (inputMethodManager != null && focusView != null)
                        inputMethodManager.toggleSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                }

            }, 100);
        } catch (Exception ex) {
            AppLog.logError("LoginActivity showKeyboard error:", ex);
        }
    }

    /**
     * Confirm dialog for a missing connection. The positive button backs out of this screen, and
     * the negative one finishes the given activity and opens the Wi-Fi settings.
     * setCancelable(false) means Back and outside touches do not close it.
     */
    private void showWifiDialog(final Context context, String title, String message, String trueLabel, String falseLabel, boolean noWColor) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setListener(new ConfirmDialog.DialogListener() {
            @Override
            public void onPositive() {
                LoginActivity.this.onBackPressed();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onNegative() {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                ((Activity) context).finish();
                context.startActivity(intent);
            }

        });
        dialog.setCancelable(false);
        dialog.show(title, message, trueLabel, falseLabel, noWColor);

    }

    /**
     * Runs when the fallback screen returns 496. It signs out of Google, hides the OTP section,
     * shows the account-type choice and login button again, and empties the number and OTP fields,
     * so the user starts over as an existing user.
     */
    private void resetToExistingUser() {
        try {
            startGoogleSignOut();
            smsOTPLayout.setVisibility(View.GONE);
            resendOTPButton.setVisibility(View.GONE);
            resendOtpLayout.setVisibility(View.GONE);
            userTypeGroup.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            verifyOTPbutton.setVisibility(View.GONE);
            mobileNumberInput.setText("");
            otpView.setText("");
        } catch (Exception ex) {
            AppLog.logError("LoginActivity ReLoginAsExistingUser error:", ex);
        }
    }

    /**
     * Does nothing while the activity is finishing. If a dialog is already showing it is kept,
     * original message included, so nested calls never stack dialogs. Because the dialog ignores
     * Back and outside touches, each path that shows it needs a matching hideProgressDialog.
     */
    private void showProgress(String message) {
        if (!isFinishing()) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(Utils.formatMessage(context, message));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Repeats the last request after the user chose to register on the fallback screen, or kept
     * the current community. It adds IsExistingUser and CreateNewUserToken to the existing
     * requestParams and resends according to Function. Example: VerifyOTPKCT goes out as Request
     * VerifyOTP with request type 1, and a Login map as Request Login with type 0. requestParams
     * must be non-null, which onActivityResult checks first.
     */
    private void retryLogin() {
        try {
            requestParams.put("IsExistingUser", "" + getExistingUserFlag());
            requestParams.put("CreateNewUserToken", createNewUserToken);

            if ("VerifyMissCallKCT".equalsIgnoreCase(requestParams.get("Function"))) {
                sendRequest(
                        "Request VerifyMissCall",
                        AppConfig.getInstance().getApiUrl(),
                        3);
            } else if ("VerifyOTPKCT".equalsIgnoreCase(requestParams.get("Function"))) {
                sendRequest(
                        "Request VerifyOTP",
                        AppConfig.getInstance().getApiUrl(),
                        1);
            } else {
                sendLoginRequest(
                        "Request Login",
                        AppConfig.getInstance().getApiUrl());
            }
        } catch (Exception ex) {
            AppLog.logError("LoginActivity ReLoginAsNewUser error:", ex);
        }
    }

    /**
     * Opens CommUserActivity for request 251 with the server's community ID. Its result decides
     * between switching community and retryLogin.
     */
    private void startCommunityRedirect(int redirectCommID) {
        Intent commUserIntent = new Intent(context, CommUserActivity.class);
        commUserIntent.putExtra("RedirectCommID", redirectCommID);
        startActivityForResult(commUserIntent, 251);
        Utils.applyTransition(context, 1);
    }

    /**
     * A separate OTP check that uses the otpInput field and the VerifyOTPKCT function. The reply
     * comes back under Request VerifyOTP to parseVerifyOtpResponse. Only otpInput is validated
     * here, not the mobile number.
     */
    private void verifyOtpKct(String countryCallingCode, String cellNumber, String OTP) {
        if (!validateOtpInput())
            return;

        showProgress("Signing,please wait...");

        // set login params
        requestParams = new HashMap<>();
        requestParams.put("Function", "VerifyOTPKCT");
        requestParams.put("CountryCode", countryCallingCode);
        requestParams.put("MobileNumber", cellNumber);
        requestParams.put("OTP", OTP);

        ApiRequest getLoginTokenRequest = new ApiRequest(
                Request.Method.POST,
                AppConfig.getInstance().getApiUrl(),
                requestParams,
                this);

        getLoginTokenRequest.setRequestType(1);
        getLoginTokenRequest.send(
                "Request VerifyOTP",
                Request.Priority.IMMEDIATE,
                0L,
                false);
    }

    /**
     * Shows the typed number with Continue and Change Number. For a resend, Continue requests a
     * new OTP with the stored googleIdToken and resets the link colour, timer label, OTP box and
     * resend button; for a first request it starts Google sign-in. Change Number returns the
     * screen to number entry.
     */
    private void showOtpConfirmation(final boolean isResend) {
        ConfirmDialog dialog = new ConfirmDialog(context, R.layout.layout_show_confirmation);
        dialog.setListener(new ConfirmDialog.DialogListener() {
            @Override
            public void onPositive() {
                if (isResend) {
                    requestOtpForGoogleToken(googleIdToken, true);
                    otpResendLink.setTextColor(getResources().getColor(R.color.hint_color_edit_text));
                    otpTimerLabel.setText("");
                    otpTimerLabel.setVisibility(View.GONE);
                    otpView.setText("");
                    resendOTPButton.setVisibility(View.GONE);
                } else
                    startGoogleSignIn();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onNegative() {
                smsOTPLayout.setVisibility(View.GONE);
                userTypeGroup.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.VISIBLE);
                verifyOTPbutton.setVisibility(View.GONE);
                resendOtpLayout.setVisibility(View.GONE);
            }

        });
        dialog.show("You will get OTP on", mobileNumberInput.getText().toString().trim(), "Continue", "Change Number", true);
    }

    /**
     * Hides progress first, so no branch below leaves a dialog spinning. Status 1 continues only
     * for Navigation keepsame. A token or a non-zero redirect counts as a login, UserNotFound
     * saves CreateNewUserToken and opens the fallback, and anything else shows the message. Status
     * 0 switches on Navigation: reregister registers the device again, while inbox and keepsame
     * show the message with different dialog codes. Parse failures go to handleResponseException.
     */
    private void parseVerifyOtpResponse(String responseJSON) {
        hideProgressDialog();
        try {
            ua.e_2 jsonConverter = new ua.e_2();
            GetJSONResponseHelper.VerifyOTPResponse verifyOTPResponse = jsonConverter.j(responseJSON, GetJSONResponseHelper.VerifyOTPResponse.class);

            switch (verifyOTPResponse.Status) {
                case 1: // success
                    // Navigation must be non-null, because toLowerCase is called on it; any value
                    // other than keepsame ends the handling with nothing shown.
                    if (!"keepsame".equals(verifyOTPResponse.Navigation.toLowerCase()))
                        return;

                    // loginResponse and its AuthenticationToken must be non-null for this check to
                    // run.
                    if (!verifyOTPResponse.loginResponse.AuthenticationToken.isEmpty()) {
                        onLoginSuccess(verifyOTPResponse.loginResponse);
                    } else if (verifyOTPResponse.loginResponse.RedirectCommunityID != 0) {
                        onLoginSuccess(verifyOTPResponse.loginResponse);
                    } else if (verifyOTPResponse.loginResponse.UserNotFound) {
                        createNewUserToken = verifyOTPResponse.loginResponse.CreateNewUserToken;
                        openOldUserFallback(verifyOTPResponse.loginResponse.UNFMessageLine1, verifyOTPResponse.loginResponse.UNFMessageLine2);
                    } else {
                        DialogUtils.showDialog(context, "Login", verifyOTPResponse.Message,
                                context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel),
                                11, false);
                    }
                    break;
                case 0: // failure
                    String navigation = verifyOTPResponse.Navigation.toLowerCase();
                    switch (navigation) {
                        case "reregister":
                            registerDevice(AppConfig.getInstance().getApiUrl());
                            break;
                        case "inbox":
                            DialogUtils.showDialog(context, "Login", verifyOTPResponse.Message,
                                    context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel),
                                    15, false);
                            break;
                        case "keepsame":
                            DialogUtils.showDialog(context, "Login", verifyOTPResponse.Message,
                                    context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel),
                                    11, false);
                            break;
                    }

                    break;
            }
        } catch (Exception ex) {
            Utils.handleResponseException(context, responseJSON, "VerifyOTPSuccessListener", ex);
        }
    }

    /**
     * Launches GoogleSignInActivity with action 915 and no animation; the account comes back to
     * onActivityResult under request 9002.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = new Intent(context, GoogleSignInActivity.class);
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        signInIntent.putExtra("action", 915);
        startActivityForResult(signInIntent, 9002);
        overridePendingTransition(0, 0);
    }

    /**
     * The null check covers calls made before onSendOtpSuccess has created a timer.
     */
    private void cancelOtpTimer() {
        if (otpResendTimer != null)
            otpResendTimer.cancel();
    }

    /**
     * Sends an approved user to the screen saved in the RedirectedActivityBundle extra, matched by
     * the simple class name in its RedirectedActivity key. With no bundle, or a name that matches
     * no branch, the message feed opens. A ProfileID of 0 in the bundle falls back to the
     * logged-in profile's ID. Most branches finish this activity after navigating; the no-bundle,
     * MessageFeed and unmatched branches do not.
     */
    private void handleRedirect(UserProfile profile) {
        Bundle bundle = getIntent().getBundleExtra("RedirectedActivityBundle");
        if (bundle == null) {
            Navigator.openMessageFeed(context, 1, "login_screen");
        } else {
            if (ChangePinActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openChangePin(context,
                        bundle.getBoolean("isTempPin"),
                        1,
                        "login_screen");
                finish();
            } else if (AllCommunitiesActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Map<String, String> params = Utils.getQueryParams(Uri.parse(bundle.getString("siteUrl")));
                // LoginToken is replaced with the current login token only when the saved URL
                // already carried one, so the rebuilt URL never gains a token it did not have.
                if (params.get("LoginToken") != null)
                    params.put("LoginToken", VVPollApp.getInstance().getLoginManager().getLoginToken());

                String siteURL;
                // The title picks the base URL. Example: the title Business gives the BUS site
                // URL, then a question mark, then the rebuilt query. An unmatched title gives an
                // empty base, so the URL is just the question mark and the query. The title must
                // be non-null for this switch.
                switch (bundle.getString("title")) {
                    case "Business":
                        siteURL = Utils.getSiteUrl("BUS");
                        break;
                    case "Organizations":
                        siteURL = "https://www.portal.example/Org/Index.aspx";
                        break;
                    case "Age Wise List":
                        siteURL = Utils.getSiteUrl("Mat");
                        break;
                    default:
                        siteURL = "";
                }

                String url = siteURL + "?" + Utils.buildQuery(params);

                Navigator.openAllCommunities(context, url, bundle.getString("title"), 1, "login_screen");
                finish();
            } else if (MessageFeedActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openMessageFeed(context, 1, "login_screen");
            } else if (VPActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openVPActivity(context, 1, "login_screen");
                finish();
            } else if (ViewProfileActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openViewProfile(context,
                        bundle.getLong("ProfileID") == 0 ? profile.ProfileID : bundle.getLong("ProfileID"),
                        1,
                        bundle.getBoolean("setFlags"),
                        "login_screen");
                finish();
            } else if (EditProfileActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openEditProfile(context,
                        bundle.getLong("ProfileID") == 0 ? profile.ProfileID : bundle.getLong("ProfileID"),
                        bundle.getString("person_name"),
                        bundle.getString("ImageURL"),
                        1,
                        "login_screen");
                finish();
            } else if (ViewImageActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openViewImage(context,
                        bundle.getLong("ProfileID") == 0 ? profile.ProfileID : bundle.getLong("ProfileID"),
                        bundle.getString("imgType"),
                        bundle.getString("imgUrl"),
                        "login_screen");
                finish();
            } else if (ViewRelationActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openViewRelation(context,
                        bundle.getLong("FromProfileID") == 0 ? profile.ProfileID : bundle.getLong("FromProfileID"),
                        bundle.getLong("ToProfileID"),
                        bundle.getString("ToName"),
                        bundle.getInt("TotalPaths"),
                        "login_screen");
                finish();
            } else if (NewRegActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openNewReg(context,
                        "login_screen");
                finish();
            } else if (RegRequestActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openRegRequest(context, 1,
                        "login_screen");
                finish();
            } else if (AddFamilyActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openAddFamily(context,
                        bundle.getLong("ProfileID"),
                        bundle.getLong("SpouseProfileID"),
                        bundle.getString("mapAddOptionsJSON"),
                        bundle.getBoolean("showAddOptions"),
                        "login_screen");
                finish();
            } else if (ViewTreeActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openViewTree(context,
                        bundle.getLong("ProfileID") == 0 ? profile.ProfileID : bundle.getLong("ProfileID"),
                        bundle.getLong("SpouseProfileID"),
                        1,
                        "login_screen");
                finish();
            } else if (SendMessageActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openSendMessage(context,
                        1,
                        bundle,
                        "login_screen");
                finish();
            } else if (MyPremiumProfilesActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openMyPremiumProfiles(context,
                        bundle.getString("url"),
                        "login_screen");
                finish();
            } else if (WebViewActivityKT.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                // Only the Age Wise List title opens the web view; any other title just finishes
                // the activity.
                if (bundle.getString("title", "").equalsIgnoreCase("Age Wise List")) {
                    Navigator.openWebView(
                            context,
                            bundle.getString("title"),
                            Utils.getSiteUrl("Mat"),
                            (HashMap) bundle.getSerializable("params"),
                            bundle.getBoolean("AddPvtParams", false),
                            "mat_search",
                            false,
                            bundle.getLong("WishID", 0)
                    );
                }
                finish();
            } else if (PremiumCategoryActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openActivity(context, PremiumCategoryActivity.class,
                        "login_screen");
                finish();
            } else if (MatCandidateSuggestActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openMatCandidateSuggest(context, bundle.getLong("CandidateProfileID"),
                        "login_screen");
                finish();
            } else if (AgeWiseResultActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openAgeWiseResult(context,
                        bundle.getString("Title"),
                        bundle.getString("ListType"),
                        bundle.getString("Gender"),
                        bundle.getBoolean("IsXmatView"),
                        bundle.getString("AgeFrom"),
                        bundle.getString("AgeTo"),
                        "mat_search");
                finish();
            } else if (CTShareSMSActivity.class.getSimpleName().equals(bundle.getString("RedirectedActivity"))) {
                Navigator.openShareSms(context,
                        bundle.getString("InvokeFrom"),
                        bundle.getString("Name"),
                        bundle.getString("ThumbUrl"),
                        bundle.getString("ShareType"),
                        "login_screen");
                finish();
            } else
                Navigator.openMessageFeed(context, 1, "login_screen");
        }
    }

    /**
     * Only requests tagged Request Login are cancelled; requests with other tags keep running.
     */
    private void cancelPendingRequests() {
        try {
            RequestQueueManager.getInstance()
                    .cancelAll("Request Login");
        } catch (Exception ex) {
            AppLog.logError("LoginActivity cancelPendingRequests error:", ex);
        }
    }

    /**
     * Starts the SMS Retriever. On success the receiver is registered and its timeout started, and
     * on failure any registered receiver is removed.
     */
    private void startSmsRetriever(String phoneNumber) {
        Task<Void> task = smsRetrieverClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                registerSmsReceiver();
                smsReceiver.startTimeout();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                unregisterSmsReceiver();
            }
        });
    }

    /**
     * Translates the fixed button and label texts through LanguageManager, then applies the app
     * font to the whole content view.
     */
    private void applyLocalizedText() {
        btnLogin.setText(LanguageManager.getInstance().translate("Log In"));
        btnFbKitLogin.setText(LanguageManager.getInstance().translate("Mobile Number"));
        btnOTP.setText(LanguageManager.getInstance().translate("Verify"));
        lblLoginWith.setText(LanguageManager.getInstance().translate("Log in with"));
        lblMobile.setText(LanguageManager.getInstance().translate("Enter your mobile number"));
        otpMsgLabel.setText(LanguageManager.getInstance().translate("Enter the code that was sent to you in SMS"));
        resendOTPButton.setText(LanguageManager.getInstance().translate("Resend OTP code"));
        verifyOTPbutton.setText(LanguageManager.getInstance().translate("Continue"));

        Utils.applyFont(findViewById(android.R.id.content));
    }

    /**
     * Unregisters the receiver, cancels its pending timeout and drops it, so registerSmsReceiver
     * builds a new one. After the first call, the null check makes repeated calls from the
     * timeout, a failure or onDestroy do nothing.
     */
    private void unregisterSmsReceiver() {
        try {
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
                smsReceiver.cancelTimeout();
                smsReceiver = null;
            }
        } catch (Exception ex) {
            AppLog.logError(getClass().getSimpleName() + " unRegisterSMSReceiver error:", ex);
        }
    }

    /**
     * Uses the same helper activity as sign-in, but with action 281 and request code 9003, and no
     * animation.
     */
    private void startGoogleSignOut() {
        try {
            Intent signInIntent = new Intent(context, GoogleSignInActivity.class);
            signInIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            signInIntent.putExtra("action", 281);
            startActivityForResult(signInIntent, 9003);
            overridePendingTransition(0, 0);
        } catch (Exception ex) {
            AppLog.logError("LoginActivity doGoogleSignOut error:", ex);
        }
    }

    /**
     * Resets and reschedules sync on a background executor instead of the main thread.
     */
    private void syncAfterLogin() {
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                SyncScheduler.reset();
                SyncScheduler.schedule(LoginActivity.this);
            }
        });
    }

    /**
     * True only when the server asks for verification and either it cannot be skipped or today's
     * date number differs from the stored verification day. Example: IsCancellable true with the
     * stored day equal to today gives false, so the user is not sent to verification again that
     * day.
     */
    private boolean isVerificationRequired(GetJSONResponseHelper.LoginResponse loginResponse) {
        return loginResponse.IsRequireMobileVerification &&
                (!loginResponse.IsCancellable ||
                        VVPollApp.getInstance().getMobileVerificationDay() !=
                                Utils.getDateNumber(Calendar.getInstance()));
    }

    /**
     * Overwrites the local profile with the login's own profile ID, name and image, clears Village
     * and RelativeProfileIDs and sets ProfilesUpdateCheck to 0. It then saves and updates the
     * profile through UserProfileManager and broadcasts a reload of all views.
     */
    private void saveProfileFromLogin(GetJSONResponseHelper.LoginResponse loginResponse) {
        if (profile == null)
            profile = UserProfileManager.getInstance().getProfile();

        profile.ProfileID = loginResponse.OwnProfileID;
        profile.Name = loginResponse.Name;
        profile.Village = "";
        profile.RelativeProfileIDs = "";
        profile.ImageURL = loginResponse.ImageURL;
        profile.ProfilesUpdateCheck = 0L;
        UserProfileManager.getInstance().save(profile);
        UserProfileManager.getInstance().update(profile);
        broadcastReloadAllViews();
    }

    /**
     * Returns the selected country's value with every plus sign removed, so +44 becomes 44. A
     * spinner with no selected item would make country null.
     */
    private String getCountryCode() {
        NameValuePair country = (NameValuePair) countrySpinner.getSelectedItem();
        return country.getValue().replace("+", "");
    }

    /**
     * Turns userType into the IsExistingUser value: 496 gives 1 and any other value gives 0.
     */
    private int getExistingUserFlag() {
        return userType==496?1:0;
    }

    private void sendLoginRequest(String requestName, String endPointURL) {
        sendRequest(requestName, endPointURL, 0);
    }

    /**
     * Posts requestParams to endPointURL with immediate priority. requestName becomes the tag that
     * networkReqSuccessListener and networkReqErrorListener use to route the reply.
     */
    private void sendRequest(String requestName, String endPointURL, int requestType) {
        showProgress("Signing,please wait...");
        ApiRequest getLoginTokenRequest = new ApiRequest(
                Request.Method.POST,
                endPointURL,
                requestParams,
                this);
        getLoginTokenRequest.setRequestType(requestType);
        getLoginTokenRequest.send(requestName, Request.Priority.IMMEDIATE, 0L, false);
    }

    /**
     * Hides progress and opens OldUserFallbackActivity for request 714 with the login type and the
     * server's two user-not-found lines. Its UserType result decides between retryLogin and
     * resetToExistingUser.
     */
    private void openOldUserFallback(String messageLine1, String messageLine2) {
        hideProgressDialog();
        Intent fallbackIntent = new Intent(context, OldUserFallbackActivity.class);
        fallbackIntent.putExtra("LoginType", loginType);
        fallbackIntent.putExtra("UNFMessageLine1", messageLine1);
        fallbackIntent.putExtra("UNFMessageLine2", messageLine2);
        startActivityForResult(fallbackIntent, 714);
        Utils.applyTransition(context, 1);
        AppLog.logTransition(context.getClass(), "login_fallback", OldUserFallbackActivity.class);
    }

    /**
     * Event label for ct_login: loginType 3 gives Google, and any other value gives CT SMS OTP.
     */
    private String getLoginMethodName() {
        return loginType == 3 ? "Google" : "CT SMS OTP";
    }

    /**
     * Returns a copy of the first country whose value equals countryCode, ignoring case. If
     * nothing matches and the code is non-empty, a new pair using the code as both name and value
     * is returned; an empty code with no match gives null.
     */
    private NameValuePair findCountryPair(String countryCode, ArrayList<NameValuePair> countries) {
        NameValuePair country = null;
        for (NameValuePair countryTemp : countries) {
            if (countryTemp.getValue().equalsIgnoreCase(countryCode)) {
                country = new NameValuePair(countryTemp.getName(), countryTemp.getValue());
                break;
            }
        }

        if (country == null && countryCode.length() > 0) {
            country = new NameValuePair();
            country.setName(countryCode);
            country.setValue(countryCode);
        }
        return country;
    }

    /**
     * Sends the whole SMS text with f GetOTPFromSMS, and the reply arrives as Request Get OTP.
     * parseGetOtpResponse then logs in with the returned OTP. The typed number must still pass
     * validation, because loginWithOtp sends it.
     */
    private void requestOtpFromSms(String smsMessage) {
        try {
            if (!validateMobileNumber())
                return;
            showProgress("Signing,please wait...");
            requestParams = new HashMap<>();
            requestParams.put("f", "GetOTPFromSMS");
            requestParams.put("SMS", smsMessage);
            ApiRequest sendOTPRequest = new ApiRequest(
                    AppConfig.getInstance().getApiUrl(),
                    requestParams,
                    this);

            sendOTPRequest.setRequestType(0);
            sendOTPRequest.send("Request Get OTP", Request.Priority.HIGH, 0L, false);
        } catch (Exception ex) {
            AppLog.logError(getClass().getSimpleName() + " getOTPFromSMS error:", ex);
        }
    }

    /**
     * Called from onStart. onCreate has already shown a dialog, so showProgress keeps that one,
     * and the config result reaches uiConfigObserver.
     */
    private void showLoadingAndFetchUiConfig() {
        showProgress("Loading.Please wait...");
        viewModel.getUiConfig(true, false)
                .observe(this, uiConfigObserver);
    }

    /**
     * Type 1 means no internet and gets the Wi-Fi dialog with Go Back and Connect; every other
     * type gets the generic error dialog.
     */
    private void showNetworkError(int networkErrorType) {
        if (networkErrorType == 1) {
            showWifiDialog(context,
                    context.getResources()
                            .getString(R.string.no_internet),
                    context.getResources()
                            .getString(R.string.check_internet),
                    "Go Back", "Connect",
                    true);
        } else {
            DialogUtils.showDialog(context,
                    "Error",
                    context.getResources()
                            .getString(R.string.err_msg),
                    context.getResources()
                            .getString(R.string.ok),
                    context.getResources()
                            .getString(R.string.Cancel),
                    11,
                    false);
        }
    }

    /**
     * Stores the resend wait and OTP length from the config. An OTP length of 0 is logged and
     * shown as an error, and the login flow does not begin. Otherwise the OTP view gets that many
     * boxes and the SMS OTP flow starts with the hint picker.
     */
    private void onUiConfigLoaded(GetJSONResponseHelper.GetUIConfigResponse dataObj) {
        hideProgressDialog();
        try {
            otpResendWaitSeconds = dataObj.OTPWaitSeconds;
            otpLength = dataObj.OTPLength;
            if(otpLength == 0) {
                AppLog.logMessage("UIConfig Error", "OTP Length Issue:");

                DialogUtils.showDialog(context,
                        "Error",
                        context.getResources()
                                .getString(R.string.err_msg),
                        context.getResources()
                                .getString(R.string.ok),
                        context.getResources()
                                .getString(R.string.Cancel),
                        24,
                        false);
            } else {
                otpView.setItemCount(otpLength);
                enableMissCallLogin();
            }
        } catch (Exception ex) {
            AppLog.logError("LoginActivity getUIConfigReqSuccessListener error:", ex);
        }
    }

    /**
     * Only a successful task with a non-empty ID token moves on: the token is stored and the first
     * OTP requested. A missing token or a failed task hides progress and shows a generic failure,
     * while an ApiException shows its status code in the message.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (completedTask.isSuccessful()) {
            try {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                // Signed in successfully, request the OTP with the ID token
                if(account != null && account.getIdToken() != null
                        && !account.getIdToken().isEmpty()) {
                    googleIdToken = account.getIdToken();
                    requestOtpForGoogleToken(account.getIdToken(), false);
                } else {
                    hideProgressDialog();
                    DialogUtils.showDialog(context,
                            "Login Failed",
                            "Please try after some time.",
                            context.getResources().getString(R.string.ok),
                            context.getResources().getString(R.string.Cancel),
                            11,
                            false);
                }
            } catch (ApiException e) {
                DialogUtils.showDialog(context,
                        "Login Failed",
                        "Please try after some time.Code:" + String.valueOf(e.getStatusCode()),
                        context.getResources().getString(R.string.ok),
                        context.getResources().getString(R.string.Cancel),
                        11,
                        false);
            }
        } else {
            hideProgressDialog();
            DialogUtils.showDialog(context,
                    "Login Failed",
                    "Please try after some time.",
                    context.getResources().getString(R.string.ok),
                    context.getResources().getString(R.string.Cancel),
                    11,
                    false);
        }
    }

    /**
     * Hides the soft keyboard for the focused view; if no view has focus, nothing happens.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View focusView = getCurrentFocus();
            if (inputMethodManager != null && focusView != null)
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        } catch (Exception ex) {
            AppLog.logError("LoginActivity hideKeyboard error:", ex);
        }
    }

    /**
     * Skips dismissal once the activity is destroyed. The reference is cleared after dismissal, so
     * the next showProgress builds a new dialog.
     */
    private void hideProgressDialog() {
        if (Utils.isActivityDestroyed(context)) return;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Makes the layout's toolbar the action bar, wires its back icon to onBackPressed and sets a
     * translated title.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTextView = (TextView) findViewById(R.id.text_view_toolbar_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().v(true);
            getSupportActionBar().r(true);
            getSupportActionBar().s(false);
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbarTextView.setText(LanguageManager.getInstance().translate("Login"));
    }

    /**
     * Finds the views, fills the country spinner from CountryListLoader, translates labels and
     * wires listeners. The OTP section, resend controls, Continue button and Clear OTP link start
     * hidden until onSendOtpSuccess reveals them.
     */
    private void bindViews() {
        missCallLayout = (RelativeLayout) findViewById(R.id.layout_miss_call);
        countrySpinner = (Spinner) findViewById(R.id.spinnerCountry);
        ArrayList<NameValuePair> countryList = new CountryListLoader(context)
                .getCountries();
        setupCountrySpinner(countrySpinner, "Countries", countryList);

        mobileNumberInput = (EditText) findViewById(R.id.txtMobileNo);
        mobileNumberInput.setHint(LanguageManager.getInstance().translate("Mobile Number"));

        userTypeGroup = (RadioGroup) findViewById(R.id.radio_user_type);
        userTypeGroup.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_user_new))
                .setText(LanguageManager.getInstance().translate("Create New Account"));
        ((RadioButton) findViewById(R.id.radio_user_old))
                .setText(LanguageManager.getInstance().translate("I Already Have Account"));
        userTypeError = (TextView) findViewById(R.id.tv_user_type_error);
        userTypeError.setText(LanguageManager.getInstance().translate("Please Select Account Type"));
        userTypeError.setVisibility(View.GONE);

        smsOTPLayout = (LinearLayout) findViewById(R.id.layout_sms_otp);
        smsOTPLayout.setVisibility(View.GONE);
        otpView = (OtpView) findViewById(R.id.et_sms_code);
        otpView.setHint(LanguageManager.getInstance().translate("OTP"));
        otpView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the typed length with otpLength from the UI config. Example: with
                // otpLength 6, the sixth digit enables Continue, hides the keyboard and shows
                // Clear OTP, and deleting one digit disables and hides them again.
                if (s.length() == otpLength) {
                    verifyOTPbutton.setEnabled(true);
                    hideKeyboard();
                    clearOTPLink.setVisibility(View.VISIBLE);
                } else {
                    verifyOTPbutton.setEnabled(false);
                    clearOTPLink.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        otpSentLabel = (TextView) findViewById(R.id.tv_otp_timer);
        otpInput = (EditText) findViewById(R.id.txtOTP);

        clearOTPLink = (TextView) findViewById(R.id.tv_clear_otp);
        clearOTPLink.setClickable(true);
        clearOTPLink.setOnClickListener(this);
        clearOTPLink.setText(LanguageManager.getInstance().translate("Clear OTP"));
        clearOTPLink.setVisibility(View.GONE);

        resendOTPButton = (Button) findViewById(R.id.btn_resend_otp);
        resendOTPButton.setOnClickListener(this);
        resendOTPButton.setVisibility(View.GONE);
        verifyOTPbutton = (Button) findViewById(R.id.btn_verify_otp);
        verifyOTPbutton.setEnabled(false);
        verifyOTPbutton.setVisibility(View.GONE);
        verifyOTPbutton.setOnClickListener(this);
        resendOtpLayout = (RelativeLayout) findViewById(R.id.layout_resend_otp);
        resendOtpLayout.setVisibility(View.GONE);
        otpResendLink = (TextView) findViewById(R.id.link_resend_otp);
        otpResendLink.setText(LanguageManager.getInstance().translate("Request OTP again"));
        otpResendLink.setOnClickListener(this);
        otpTimerLabel = (TextView) findViewById(R.id.lbl_timer_otp);
        lblMobile = (TextView) findViewById(R.id.lbl_mobile_no);
        lblLoginWith = (TextView) findViewById(R.id.lbl_login_with);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        btnFbKitLogin = (Button) findViewById(R.id.btnFBKitLogin);
        btnFbKitLogin.setOnClickListener(this);

        otpMsgLabel = (TextView) findViewById(R.id.lbl_msg_otp);
        btnOTP = (Button) findViewById(R.id.btnOTP);
        btnOTP.setOnClickListener(this);
    }

    /**
     * Rejects an empty number, then anything that is not 4 to 13 digits after trimming; each
     * failure shows a dialog and focuses the field. Example: 98765 passes, while 123 and +4479
     * fail.
     */
    private boolean validateMobileNumber() {
        if (mobileNumberInput.getText().toString()
                .trim()
                .length() == 0) {
            DialogUtils.showDialog(context,
                    "Mobile Number",
                    "Enter Your Mobile Number",
                    context.getResources()
                            .getString(R.string.ok),
                    context.getResources()
                            .getString(R.string.Cancel),
                    11,
                    false);
            mobileNumberInput.requestFocus();
            return false;
        }

        Pattern noPattern = Pattern.compile("^[0123456789]{4,13}$");
        if (!noPattern.matcher(mobileNumberInput.getText().toString()
                .trim())
                .matches()) {
            DialogUtils.showDialog(context,
                    "Mobile Number",
                    "Invalid Mobile Number",
                    context.getResources()
                            .getString(R.string.ok),
                    context.getResources()
                            .getString(R.string.Cancel),
                    11,
                    false);
            mobileNumberInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks only that the otpInput field used by verifyOtpKct is not empty.
     */
    private boolean validateOtpInput() {
        if (otpInput.getText().toString()
                .trim()
                .length() == 0) {
            DialogUtils.showDialog(context,
                    "Login",
                    "Please enter the code",
                    context.getResources()
                            .getString(R.string.ok),
                    context.getResources()
                            .getString(R.string.Cancel),
                    11,
                    false);
            otpInput.requestFocus();
            return false;
        }
        return true;
    }

    // Returns true when no account type is selected
    private boolean validateUserType() {
        // -1 means no radio button is checked, so the error label and outlined background are
        // shown; once a choice is made they are cleared.
        if (userTypeGroup.getCheckedRadioButtonId() == -1) {
            userTypeError.setVisibility(View.VISIBLE);
            setUserTypeBackground(R.drawable.btn_accent_border);
            return true;
        } else {
            userTypeError.setVisibility(View.GONE);
            setUserTypeBackground(0);
            return false;
        }
    }

    /**
     * Broadcasts loadTopChats set to true through the application context; failures are logged.
     */
    private void broadcastLoadTopChats() {
        try {
            Intent broadcastIntent = new Intent(Constants.ACTION_LOAD_TOP_CHATS);
            broadcastIntent.putExtra("loadTopChats", true);
            VVPollApp.getInstance().getApplicationContext()
                    .sendBroadcast(broadcastIntent);
        } catch (Exception ex) {
            AppLog.logError("Login loadTopChatMessages error :", ex);
        }
    }

    /**
     * Status 1 sends IsSuccess or a non-zero RedirectCommunityID to onLoginSuccess, and
     * UserNotFound saves CreateNewUserToken and opens the fallback. For Google logins a first
     * failure restarts sign-in and a second shows the message, falling back to err_msg when
     * Message is empty. Status 0 follows Navigation in the same way as parseVerifyOtpResponse.
     * Exceptions hide progress before handleResponseException.
     */
    private void parseLoginResponse(String resultJSON) {
        try {
            ua.e_2 jsonConverter = new ua.e_2();
            GetJSONResponseHelper.LoginResponse loginResponse = jsonConverter.j(resultJSON, GetJSONResponseHelper.LoginResponse.class);

            switch (loginResponse.Status) {
                case 1: // success
                    if (loginResponse.IsSuccess ||
                            loginResponse.RedirectCommunityID != 0)
                        onLoginSuccess(loginResponse);
                    else if (loginResponse.UserNotFound) {
                        createNewUserToken = loginResponse.CreateNewUserToken;
                        openOldUserFallback(loginResponse.UNFMessageLine1, loginResponse.UNFMessageLine2);
                    } else if (loginType == 3 && googleRetryCount == 0) {
                        googleRetryCount++;
                        startGoogleSignIn();
                    } else {
                        googleRetryCount = 0;
                        hideProgressDialog();
                        DialogUtils.showDialog(context,
                                "Login failed",
                                loginResponse.Message.length() != 0 ? loginResponse.Message : context.getResources().getString(R.string.err_msg),
                                context.getResources().getString(R.string.ok),
                                context.getResources().getString(R.string.Cancel),
                                11,
                                false);
                    }
                    break;
                case 0: // failure
                    String navigation = loginResponse.Navigation.toLowerCase();
                    switch (navigation) {
                        case "reregister":
                            registerDevice(AppConfig.getInstance().getApiUrl());
                            break;
                        case "inbox":
                            DialogUtils.showDialog(context,
                                    "Login",
                                    loginResponse.Message,
                                    context.getResources().getString(R.string.ok),
                                    context.getResources().getString(R.string.Cancel),
                                    15,
                                    false);
                            break;
                        case "keepsame":
                            DialogUtils.showDialog(context,
                                    "Login",
                                    loginResponse.Message,
                                    context.getResources().getString(R.string.ok),
                                    context.getResources().getString(R.string.Cancel),
                                    11,
                                    false);
                            break;
                    }

                    break;
            }
        } catch (Exception ex) {
            try {
                hideProgressDialog();
                Utils.handleResponseException(context, resultJSON, "LoginResponse", ex);
            } catch (Exception ex1) {
                Utils.handleException(context, ex1);
            }
        }
    }

    /**
     * Validates the number and checks that the OTP box is not empty, then replaces requestParams
     * with a Login request. The request carries the country code, number, OTP argument and
     * IsExistingUser and is sent as Request Login. The emptiness check reads otpView, not the OTP
     * argument.
     */
    private void loginWithOtp(String OTP) {
        // Validate phone number
        if (!validateMobileNumber())
            return;

        if (otpView.getText().toString()
                .trim()
                .length() == 0) {
            DialogUtils.showDialog(context,
                    "Login",
                    "Please enter the code",
                    context.getResources()
                            .getString(R.string.ok),
                    context.getResources()
                            .getString(R.string.Cancel),
                    11,
                    false);
            otpView.requestFocus();
            return;
        }

        showProgress("Signing,please wait...");

        // set login params
        requestParams = new HashMap<>();
        requestParams.put("Function", "Login");
        requestParams.put("CountryCode", getCountryCode());
        requestParams.put("MobileNumber", mobileNumberInput.getText()
                .toString()
                .trim());
        requestParams.put("OTP", OTP);
        requestParams.put("IsExistingUser", "" + getExistingUserFlag());

        sendLoginRequest(
                "Request Login",
                AppConfig.getInstance().getApiUrl());
    }

    /**
     * Logs the ct_login event, stores the registration request ID and status and resets the Google
     * retry count; loginType 6 also resets the app flags. A redirect to another community stashes
     * the response and token and lets CommUserActivity decide. Otherwise the token is saved before
     * the profile, sync, broadcast and navigation steps, so screens opened by handleLoginResult
     * start after the login is stored.
     */
    private void onLoginSuccess(GetJSONResponseHelper.LoginResponse loginResponse) {
        try {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("ct_login_method", getLoginMethodName());
            AppLog.logEvent("ct_login", eventParams, false);

            VVPollApp.setRegRequestID(loginResponse.RegRequestID);
            VVPollApp.setRegRequestStatus(loginResponse.RegRequestStatus);

            googleRetryCount = 0;
            if(loginType == 6)
                VVPollApp.getInstance().resetFlags();

            resetFeedTimestamps();

            if (isOtherCommunity(loginResponse.RedirectCommunityID)) {
                pendingLoginResponse = loginResponse;
                createNewUserToken = loginResponse.CreateNewUserToken;
                startCommunityRedirect(loginResponse.RedirectCommunityID);
            } else {
                VVPollApp.getInstance().getLoginManager().saveLogin(loginResponse.AuthenticationToken, loginType);
                AppExecutors.getInstance().background()
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                PostLoginManager.getInstance()
                                        .onUserLoggedIn();
                            }
                        });
                saveProfileFromLogin(loginResponse);
                hideProgressDialog();
                syncAfterLogin();
                broadcastLoadTopChats();
                handleLoginResult(loginResponse);
            }
        } catch (Exception ex) {
            AppLog.logError("LoginActivity onLoginSuccess error:", ex);
        }
    }

    /**
     * Hides progress first. Status 1 with Navigation keepsame puts the returned OTP into the box
     * and logs in with it, and status 0 shows the server message with its navigation. Parse errors
     * are only logged.
     */
    private void parseGetOtpResponse(String resultJSON) {
        hideProgressDialog();
        try {
            ua.e_2 jsonConverter = new ua.e_2();
            GetJSONResponseHelper.GetOTPFromSMSResponse getOTPResponse = jsonConverter.j(resultJSON, GetJSONResponseHelper.GetOTPFromSMSResponse.class);

            switch (getOTPResponse.Status) {
                case 1: // success
                    if ("keepsame".equals(getOTPResponse.Navigation.toLowerCase())) {
                        otpView.setText(getOTPResponse.OTP);
                        loginWithOtp(getOTPResponse.OTP);
                    }
                    break;
                case 0: // failure
                    DialogUtils.showNavigationMessage(context, getOTPResponse.Message, getOTPResponse.Navigation);
                    break;
            }
        } catch (Exception ex) {
            AppLog.logError(getClass().getSimpleName() + " parseSendNewOTPToCellNumberResponse error:", ex);
        }
    }

    /**
     * Switches the screen to OTP entry and starts the resend countdown. The resend link stays
     * greyed and unclickable for otpResendWaitSeconds, and each tick shows the current count, then
     * decrements it. Example: a wait of 30 gives a 30000 ms timer ticking every 1000 ms that shows
     * 30, 29 and so on. onFinish then hides the label, restores the link colour, makes it
     * clickable and focuses the OTP box.
     */
    private void onSendOtpSuccess(GetJSONResponseHelper.SendNewOTPToCellNumberResponse dataObj) {
        hideProgressDialog();
        try {
            smsOTPLayout.setVisibility(View.VISIBLE);
            userTypeGroup.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            verifyOTPbutton.setVisibility(View.VISIBLE);
            resendOtpLayout.setVisibility(View.VISIBLE);
            otpSentLabel.setText(LanguageManager.getInstance().translate("Enter the OTP that was sent to")+" "+mobileNumberInput.getText()
                    .toString()
                    .trim());
            Utils.applyFont(otpSentLabel);
            otpCountdown = otpResendWaitSeconds;
            otpResendLink.setClickable(false);
            otpTimerLabel.setVisibility(View.VISIBLE);
            otpTimerLabel.setText(String.valueOf(otpCountdown));
            otpResendLink.setTextColor(getResources().getColor(R.color.hint_color_edit_text));
            // Kept in otpResendTimer so cancelOtpTimer can stop it when an SMS arrives or the
            // activity is destroyed.
            otpResendTimer = new CountDownTimer(otpCountdown * 1000, 1000) {

                public void onFinish() {
                    otpTimerLabel.setVisibility(View.GONE);
                    otpTimerLabel.setText("");
                    otpResendLink.setTextColor(getResources().getColor(R.color.link));
                    otpResendLink.setClickable(true);
                    otpView.requestFocus();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    otpTimerLabel.setText(String.valueOf(otpCountdown));
                    otpCountdown--;
                }

            };
            otpResendTimer.start();
        } catch (Exception ex) {
            AppLog.logError(getClass().getSimpleName() + " parseSendNewOTPToCellNumberResponse error:", ex);
        }
    }

    /**
     * A non-zero RegRequestID opens the registration request screen. Otherwise potential
     * invitations are saved and the new-user screen opens. The catch repeats the same choice
     * without saving invitations, so navigation and finish still happen if an earlier step threw.
     */
    private void redirectNewUser(GetJSONResponseHelper.LoginResponse loginResponse) {
        try {
            if (loginResponse.RegRequestID != 0) {
                Navigator.openRegRequest(context, 1
                        ,"login_screen");
            } else {
                savePotentialInvitations(loginResponse.PotentialInvitations);
                Navigator.openNewUser(context
                        ,"login_screen");
            }
            finish();
        } catch (Exception ex) {
            AppLog.logError("Login redirectNewUser error :", ex);
            if (loginResponse.RegRequestID != 0) {
                Navigator.openRegRequest(context, 1
                        ,"login_screen");
            } else {
                Navigator.openNewUser(context
                        ,"login_screen");
            }
            finish();
        }
    }

    // listener for errors
    @Override
    public void networkReqErrorListener(String tag, int networkErrorType) {
        // Every error hides progress first. UI config errors get showNetworkError; other tags get
        // a plain dialog, no-internet for type 1 and generic otherwise.
        hideProgressDialog();
        if ("Request UI Config".equals(tag)) {
            showNetworkError(networkErrorType);
        } else if (networkErrorType == 1) {
            DialogUtils.showDialog(context,
                    context.getResources()
                            .getString(R.string.no_internet),
                    context.getResources()
                            .getString(R.string.check_internet),
                    context.getResources()
                            .getString(R.string.ok),
                    "Connect",
                    11,
                    false);
        } else {
            DialogUtils.showDialog(context,
                    "Error",
                    context.getResources()
                            .getString(R.string.err_msg),
                    context.getResources()
                            .getString(R.string.ok),
                    context.getResources()
                            .getString(R.string.Cancel),
                    11,
                    false);
        }
    }

    @Override
    public void networkReqSuccessListener(String requestID, String tag, final String resultJSON) {
        // Routes replies by request tag to the matching parser; a tag not listed is ignored.
        switch (tag) {
            case "Request Get OTP":
                parseGetOtpResponse(resultJSON);
                break;
            case "Request Login":
                parseLoginResponse(resultJSON);
                break;
            case "Request VerifyOTP":
                parseVerifyOtpResponse(resultJSON);
                break;
            case "Request register device":
                parseRegisterResponse(resultJSON);
                break;
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(reqCode, resultCode, data);
            // 9002 is Google sign-in. OK with data goes to handleGoogleSignInResult, OK without
            // data shows a toast, and a cancel asks the user to choose an email account.
            if (reqCode == 9002) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Task<GoogleSignInAccount> task = GoogleSignIn
                                .getSignedInAccountFromIntent(data);
                        handleGoogleSignInResult(task);
                    } else
                        Utils.showToast(context, "Login Error, Please try after some time.", 0);
                } else if (resultCode == RESULT_CANCELED) {
                    hideProgressDialog();
                    DialogUtils.showDialog(context,
                            "Login Failed",
                            "Please Choose Email ID to continue.",
                            context.getResources().getString(R.string.ok),
                            context.getResources().getString(R.string.Cancel),
                            11,
                            false);
                }
            } else if (reqCode == 714) {
                // 714 is the fallback screen, and only an OK result with a stored request
                // continues. UserType 495, also the default when the extra is missing, retries the
                // request to register; 496 resets the screen for an existing user.
                if (resultCode != RESULT_OK)
                    return;

                if (requestParams == null)
                    return;

                userType = data.getIntExtra("UserType", 495);
                switch (userType) {
                    case 495:
                        // Request to Register
                        retryLogin();
                        break;
                    case 496:
                        resetToExistingUser();
                        break;
                }
            } else if (reqCode == 251) {

                // 251 is the community choice, and the chosen ID is logged as an event. A
                // different community saves the stashed login and profile and switches to that
                // community. Choosing the current one, also the default when CommID is missing,
                // resends the last request through retryLogin.
                if (resultCode != RESULT_OK)
                    return;

                if (requestParams == null)
                    return;


                int commID = data.getIntExtra("CommID", AppConfig.getInstance().getCommunityId());
                Map<String, String> eventParams1 = new HashMap<>();
                eventParams1.put("user_comm_id", String.valueOf(commID));
                AppLog.logEvent("ct_login_redirect_comm", eventParams1, false);
                if (commID != AppConfig.getInstance().getCommunityId()) {
                    if (pendingLoginResponse != null) {
                        VVPollApp.getInstance().getLoginManager().saveLogin(pendingLoginResponse.AuthenticationToken, loginType);
                        saveProfileFromLogin(pendingLoginResponse);
                    }
                    Utils.switchCommunity(context, commID);
                    return;
                }

                retryLogin();
            } else if (reqCode == 134) {
                // phone number hint picker
                if (resultCode == RESULT_OK) {
                    // 134 is the phone hint picker. On OK, a credential from the result fills the
                    // country and number fields; on any other result the number field is focused
                    // with the keyboard shown so the user can type it, and credentialPicked stays
                    // false.
                    credentialPicked = true;
                    // Obtain the phone number from the result
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if (credential != null) {
                        bb.e_2 fsm = bb.e_2.l();
                        try {

                            // The value of number.c(), prefixed with a plus sign, selects the
                            // spinner country through findCountryPair, and number.f() fills the
                            // mobile field. If either step throws, the raw credential ID goes into
                            // the field instead.
                            bb.j_2 number = fsm.C(credential.getId(), "");
                            String formattedNumber = "+" + number.c();

                            NameValuePair country = findCountryPair(String.valueOf(formattedNumber),
                                    ((CountryAdapter) countrySpinner.getAdapter()).getItems());
                            if (country != null)
                                countrySpinner.setSelection(
                                        ((CountryAdapter) countrySpinner.getAdapter())
                                                .getPosition(country));
                            mobileNumberInput.setText(String.valueOf(number.f()));
                        } catch (bb.d_2 e) {
                            mobileNumberInput.setText(credential.getId());
                        } catch (Exception e) {
                            mobileNumberInput.setText(credential.getId());
                        }
                    }
                } else {
                    focusAndShowKeyboard(mobileNumberInput);
                    credentialPicked = false;
                }
            }
        } catch (Exception ex) {
            AppLog.logError("LoginActivity onActivityResult error:", ex);
            Utils.showToast(context, "Login Error, Please try after some time.", 0);
        }
    }

    /**
     * Hides the keyboard before leaving and applies the back transition; if anything throws, the
     * activity is finished directly.
     */
    @Override
    public void onBackPressed() {
        try {
            hideKeyboard();
            super.onBackPressed();
            Utils.applyTransition(context, 2);
        } catch (Exception ex) {
            AppLog.logError("LoginActivity onBackPressed error:", ex);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Maps the two radio buttons to userType 495 for a new account and 496 for an existing
        // one; other IDs leave it unchanged.
        switch (id) {
            case R.id.radio_user_new:
                userType = 495;
                break;
            case R.id.radio_user_old:
                userType = 496;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Login needs a valid number and a chosen account type. A number picked from the
                // hint picker goes straight to Google sign-in, while a typed one is confirmed in a
                // dialog first.
                if (validateMobileNumber()) {
                    if (validateUserType())
                        return;

                    hideKeyboard();

                    if (credentialPicked) {
                        startGoogleSignIn();
                    } else
                        showOtpConfirmation(false);
                }
                break;
            case R.id.btn_verify_otp:
                loginWithOtp(
                        otpView.getText()
                                .toString()
                                .trim());
                break;
            // No break: the resend button clears the OTP box and then falls into the resend-link
            // case, so both open the resend confirmation.
            case R.id.btn_resend_otp:
                otpView.setText("");
            case R.id.link_resend_otp:
                showOtpConfirmation(true);
                break;
            case R.id.btnOTP:
                verifyOtpKct(getCountryCode(),
                        mobileNumberInput.getText()
                                .toString()
                                .trim(),
                        otpInput.getText()
                                .toString()
                                .trim());
                break;
            case R.id.tv_clear_otp:
                otpView.setText("");
                break;
        }
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    public void onClickCancel(View v) {
        onClickBack(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An already logged-in user is sent to the message feed, and the method returns before any
        // view is bound. Otherwise it loads the profile, binds and translates the views, creates
        // the SMS Retriever client, shows the loading dialog and sets requestParams to
        // GetUIConfig. The config request itself is sent by onStart, which sees the showing dialog
        // and that f value.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        viewModel = ViewModelProviders.of(this)
                .get(LoginViewModel.class);

        setupToolbar();

        if(VVPollApp.getInstance().getLoginManager().isLoggedIn()) {
            Navigator.openMessageFeed(context, 1, "already_login");
            return;
        }

        profile = UserProfileManager.getInstance().getProfile();

        bindViews();
        applyLocalizedText();

        // Client used to start listening for the OTP SMS
        smsRetrieverClient = SmsRetriever.getClient(this);

        showProgress("Loading.Please wait...");
        requestParams = new HashMap<>();
        requestParams.put("f", "GetUIConfig");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the SMS receiver and cancels login requests and the OTP timer before the
        // activity goes away.
        unregisterSmsReceiver();
        cancelPendingRequests();
        hideKeyboard();
        cancelOtpTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While a progress dialog is still showing, repeats the pending request named by the
        // Function key of requestParams, or by its f key when Function is absent. Register
        // re-registers the device and GetUIConfig fetches the config; other functions leave the
        // dialog as it is. With no params the dialog is dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (requestParams != null) {
                // repeat the pending request
                String function = requestParams.get("Function");
                if (function == null)
                    function = requestParams.get("f");
                // function must be non-null here, because a switch on a null String throws.
                switch (function) {
                    case "Register":
                        registerDevice(AppConfig.getInstance().getApiUrl());
                        break;
                    case "GetUIConfig":
                        showLoadingAndFetchUiConfig();
                        break;
                }
            } else {
                hideProgressDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancels queued Login requests once the screen is no longer visible.
        super.onStop();
        cancelPendingRequests();
    }

    /**
     * Receives the SMS Retriever broadcast carrying the OTP message and removes itself after
     * otpResendWaitSeconds. Example: a wait of 30 runs the timeout 30000 ms after startTimeout,
     * which unregisters the receiver unless an SMS cancels it first.
     */
    class SmsReceiver extends BroadcastReceiver {

        /**
         * Created with the receiver, on the looper of the thread building it, and used only to run
         * and cancel timeoutRunnable.
         */
        Handler handler = new Handler();

        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                onSmsTimeout();
            }
        };

        private void onSmsTimeout() {
            unregisterSmsReceiver();
        }


        void cancelTimeout() {
            handler.removeCallbacks(timeoutRunnable);
        }

        void startTimeout() {
            handler.postDelayed(timeoutRunnable, otpResendWaitSeconds * 1000);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Cancels the timeout first, then reads the Status extra. SUCCESS with a message stops
            // the resend countdown and sends the SMS to the server to get the OTP out of it.
            // TIMEOUT unregisters the receiver, and other status codes are ignored.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                cancelTimeout();
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String smsMessage = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        if (smsMessage != null) {
                            cancelOtpTimer();
                            requestOtpFromSms(smsMessage);
                        }
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        // Waiting for SMS timed out
                        onSmsTimeout();
                        break;
                }
            }
        }
    }
}
