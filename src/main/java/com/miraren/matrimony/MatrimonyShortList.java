/*
 * Runs the personal short-list and suggest-match flows for a profile. Confirming the short-list
 * dialog calls addOrRemoveShortList, which shows a non-cancelable progress dialog, records the
 * action and profile id in fields, and POSTs AddRemoveMatrimonyList. The reply comes back through
 * the NetworkListener methods on this same object, which dismiss the progress dialog and read
 * those fields back. A Status 1 reply with "KeepSame" navigation clears the cached GetBasicProfile
 * entries through removeProfileFromCache and passes the parsed response to the optional listener.
 * The fields hold only one request at a time.
 */
package com.miraren.matrimony;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.auth.AutofillCompat;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;


import java.util.HashMap;

public final class MatrimonyShortList implements NetworkListener {
    public final Context context;
    /**
     * Stays null with the one-argument constructor; the success handler checks for null before
     * notifying.
     */
    public ShortListResponseListener listener;

    /**
     * Reused while it is showing; dismissProgress sets it to null, so the next showProgress builds
     * a fresh dialog.
     */
    public ProgressDialog   progressDialog;
    /**
     * Set by addOrRemoveShortList and read back by the network callbacks. A second call before the
     * first reply arrives overwrites both fields, so the earlier reply is handled with the later
     * values.
     */
    public String           action;
    public long             profileId;

    public interface ShortListResponseListener {
        void onResponse(GetJSONResponseHelper.AddRemoveMatrimonyListResponse resp);
    }

    public MatrimonyShortList(Context context) {
        this.context = context;
    }

    public MatrimonyShortList(Context context, ShortListResponseListener listener) {
        this.context  = context;
        this.listener = listener;
    }

    // ------------------------------------------------------------------ //
    //  Public API
    // ------------------------------------------------------------------ //

    /** Show ShortList dialog — decides Add/Remove, then calls addOrRemoveShortList. */
    public final void showShortListDialog(final long profileId, boolean isShortListedByMe) {
        AlertDialogHelper dialog = new AlertDialogHelper(context);

        // Confirm sends the opposite of the current state: a profile already short-listed sends
        // "Remove", otherwise "Add" is sent, even though the button then reads "Select".
        AlertDialogHelper.DialogListener customListener = new AlertDialogHelper.DialogListener() {
            @Override public void onConfirm() {
                if (isShortListedByMe) {
                    addOrRemoveShortList(profileId, "Remove");
                } else {
                    addOrRemoveShortList(profileId, "Add");
                }
            }
            @Override public void onDismiss() {}
            @Override public void onCancelClicked() {}
        };
        try { dialog.listener = customListener; } catch (ClassCastException ignore) {}

        String title = "Matrimony Short List";
        String msg   = "If you like this profile, "
                + "you can add this to your Personal Matrimony Short List";
        if (isShortListedByMe) {
            msg = "You have selected this profile "
                    + "in your Personal Matrimony Short List";
            dialog.showAlert(title, msg, "Remove", "Cancel", true, false);
        } else {
            dialog.showAlert(title, msg, "Select", "Cancel", true, false);
        }
    }

    /** Show Suggest Match dialog for a candidate. */
    public final void showSuggestDialog(final long candidateProfileId, final String candidateName,
                                  final String candidateGender, final String source) {
        AlertDialogHelper dialog = new AlertDialogHelper(context);

        AlertDialogHelper.DialogListener customListener = new AlertDialogHelper.DialogListener() {
            @Override public void onConfirm() {
                Bundle arguments = new Bundle();
                arguments.putLong("CandidateProfileID", candidateProfileId);
                arguments.putString("RedirectedActivity", "MatCandidateSuggestActivity");
                // The bundle goes to AppUtils.checkLoginForActivity first. When that returns false
                // nothing more happens here; otherwise the candidate-suggest screen opens with the
                // given source and id.
                if (!AppUtils.checkLoginForActivity(context, arguments)) return;
                CTNavigation.openCandidateSuggest(context, source, candidateProfileId);
            }
            @Override public void onDismiss() {}
            @Override public void onCancelClicked() {}
        };
        try { dialog.listener = customListener; } catch (ClassCastException ignore) {}

        String lang = CTLangManager.getInstance().getLanguage();
        String msg;
        // The language code is upper-cased before matching, so "guj" and "GUJ" pick the same text,
        // and any code other than GUJ, HIN or MAR gets the English sentence. In every branch a
        // gender of "M", in any case, selects the first text and any other value selects the
        // second.
        switch (lang.toUpperCase()) {
            case "GUJ":
                msg = candidateGender.equalsIgnoreCase("M") ?
                        AutofillCompat.concatStrings(candidateName,
                                " માટે તમારા ધ્યાન મા કોઈ છોકરી હોય તો સજેસ્ટ કરો") :
                        AutofillCompat.concatStrings(candidateName,
                                " માટે તમારા ધ્યાન મા કોઈ છોકરો હોય તો સજેસ્ટ કરો");
                break;
            case "HIN":
                msg = candidateGender.equalsIgnoreCase("M") ?
                        AutofillCompat.concatStrings(candidateName,
                                " \u0915\u0947 \u0932\u093f\u090f \u0906\u092a\u0915\u0947 \u0927\u094d\u092f\u093e\u0928 \u092e\u0947 \u0915\u094b\u0908 \u0932\u095c\u0915\u0940 \u0939\u094b \u0924\u094b \u0938\u0941\u091d\u093e\u0935 \u0926\u0947") :
                        AutofillCompat.concatStrings(candidateName,
                                " \u0915\u0947 \u0932\u093f\u090f \u0906\u092a\u0915\u0947 \u0927\u094d\u092f\u093e\u0928 \u092e\u0947 \u0915\u094b\u0908 \u0932\u095c\u0915\u093e \u0939\u094b \u0924\u094b \u0938\u0941\u091d\u093e\u0935 \u0926\u0947");
                break;
            case "MAR":
                msg = candidateGender.equalsIgnoreCase("M") ?
                        AutofillCompat.concatStrings(candidateName,
                                " साठी आपल्या मनात कोणी मुलगी असेल तर सजेशन द्या") :
                        AutofillCompat.concatStrings(candidateName,
                                " साठी आपल्या मनात कोणी मुलगा असेल तर सजेशन द्या\n");
                break;
            default:
                msg = candidateGender.equalsIgnoreCase("M") ?
                        "If you have any Girl in your mind for " +
                                candidateName + " then please suggest." :
                        "If you have any Boy in your mind for " +
                                candidateName + " then please suggest.";
                break;
        }
        dialog.showAlert("Suggest Matrimony Match", msg, "Suggest", "Cancel", true, false);
    }

    public final void addOrRemoveShortList(long profileId, String action) {
        // The progress dialog is shown and action and profileId are recorded before the request
        // goes out, because the response callbacks read these fields.
        showProgress();
        this.action    = action;
        this.profileId = profileId;

        HashMap<String, String> params = CueBundleDecoder.mapOf("Function", "AddRemoveMatrimonyList");
        params.put("ProfileID", String.valueOf(profileId));
        params.put("AddOrRemove", action);

        ApiRequest request = new ApiRequest(Request.Method.POST,
                ConfigManager.getInstance().config.V1ApiUrl, params, this, true);
        request.maxRetries = 0;
        // This urlId must stay identical to the string both network callbacks compare against;
        // otherwise replies to this request are ignored.
        request.fetch("Request AddRemoveMatrimonyList", Request.Priority.IMMEDIATE, 0L, false, false);

        // Only the exact strings "Add" and "Remove" are logged; any other action is still sent but
        // leaves no log event.
        if (action.equals("Add")) {
            ActivityLogger.logActivityEvent(context, "ct_mat_short_list_add", true);
        } else if (action.equals("Remove")) {
            ActivityLogger.logActivityEvent(context, "ct_mat_short_list_remove", true);
        }
    }

    /**
     * Drops the cached GetBasicProfile responses for the profile so the next load reflects the
     * short-list change. Keys come from ApiRequest.url (a GET request's cache key), so these params must match the ones
     * used when the profile was fetched.
     */
    public static void removeProfileFromCache(long profileId) {
        try {
            // One map is changed step by step to evict four URL variants in order: (ENG, false),
            // (ENG, true), (current language, true) and (current language, false). When the
            // current language is ENG, the last two repeat the first two.
            HashMap<String, String> cacheParams = new HashMap<>();
            cacheParams.put("f", "GetBasicProfile");
            cacheParams.put("ProfileID", String.valueOf(profileId));
            cacheParams.put("Lang", "ENG");
            cacheParams.put("IsViewProfile", "false");

            ApiRequest cacheReq = new ApiRequest(
                    ConfigManager.getInstance().config.V1ApiUrl, cacheParams, null);
            VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheReq.url);

            cacheParams.put("IsViewProfile", "true");
            cacheReq = new ApiRequest(
                    ConfigManager.getInstance().config.V1ApiUrl, cacheParams, null);
            VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheReq.url);

            cacheParams.put("Lang", CTLangManager.getInstance().getLanguage());
            cacheReq = new ApiRequest(
                    ConfigManager.getInstance().config.V1ApiUrl, cacheParams, null);
            VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheReq.url);

            cacheParams.put("IsViewProfile", "false");
            cacheReq = new ApiRequest(
                    ConfigManager.getInstance().config.V1ApiUrl, cacheParams, null);
            VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheReq.url);
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the caller carries on even if eviction did
            // not happen.
            ActivityLogger.logErrorReport("CTMatrimony removeProfileFromCache error:", e, true);
        }
    }

    // ------------------------------------------------------------------ //
    //  NetworkListener implementation
    // ------------------------------------------------------------------ //

    @Override
    public final void networkReqSuccessListener(String fName, String urlId, String responseStr) {
        // The progress dialog is dismissed for every urlId, before the id check.
        dismissProgress();
        if ("Request AddRemoveMatrimonyList".equals(urlId)) {
            long cachedProfileId = profileId;
            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.AddRemoveMatrimonyListResponse resp =
                        gson.fromJson(responseStr, GetJSONResponseHelper.AddRemoveMatrimonyListResponse.class);
                // Status 1 acts only when Navigation equals "KeepSame", ignoring case: it stamps
                // ReqTime in the CTMatrimony preferences, evicts the cached profile and notifies
                // the listener. Status 1 with any other Navigation, and statuses other than 0 and
                // 1, do nothing.
                if (resp.Status == 1) {
                    if (resp.Navigation.equalsIgnoreCase("KeepSame")) {
                        SharedPreferences prefs = VVPollApp.instance.getApplicationContext()
                                .getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE);
                        long currentTimeMillis = System.currentTimeMillis();
                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("ReqTime", currentTimeMillis);
                            editor.apply();
                        } catch (Exception e) {
                            AppUtils.logThrowableGlobal(e);
                        }
                        removeProfileFromCache(cachedProfileId);
                        if (listener != null) {
                            listener.onResponse(resp);
                        }
                    }
                } else if (resp.Status == 0) {
                    // Status 0 shows the server's Message together with its Navigation value.
                    ApiErrorDialogs.showApiError(context, resp.Message, resp.Navigation);
                }
            } catch (Exception e1) {
                // Reached on any exception in the block above, such as a null resp (Gson returns
                // null for empty input) or a null Navigation. The reply is re-read as a
                // GenericErrorResponse, and the exception is reported only when
                // GenericErrorMessage is null. The generic error dialog with code 15 shows either
                // way.
                try {
                    GetJSONResponseHelper.GenericErrorResponse errorResp = new Gson()
                            .fromJson(responseStr, GetJSONResponseHelper.GenericErrorResponse.class);
                    if (errorResp.GenericErrorMessage == null) {
                        ActivityLogger.logErrorReport("AddRemoveMatrimonyList Error:", e1, true);
                    }
                    ApiErrorDialogs.showDialog(context, "Error",
                            context.getResources().getString(R.string.err_msg),
                            context.getResources().getString(R.string.ok),
                            context.getResources().getString(R.string.Cancel),
                            15, false);
                } catch (Exception e2) {
                    // If this fallback parse also fails, the original exception e1 is reported and
                    // the same dialog is shown.
                    ActivityLogger.logErrorReport("AddRemoveMatrimonyList Error:", e1, true);
                    ApiErrorDialogs.showDialog(context, "Error",
                            context.getResources().getString(R.string.err_msg),
                            context.getResources().getString(R.string.ok),
                            context.getResources().getString(R.string.Cancel),
                            15, false);
                }
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String urlId, int errorCode) {
        // Dismissed before the urlId check, as in the success handler.
        dismissProgress();
        if ("Request AddRemoveMatrimonyList".equals(urlId)) {
            String act = action;
            // 1: no internet connection
            if (errorCode == 1) {
                ApiErrorDialogs.showDialog(context,
                        context.getResources().getString(R.string.no_internet),
                        context.getResources().getString(R.string.check_internet),
                        context.getResources().getString(R.string.ok),
                        "Connect", 11, false);
            } else {
                // The title and message are built from the recorded action; for example, a failed
                // "Remove" gives the title "Remove Error".
                ApiErrorDialogs.showDialog(context,
                        AutofillCompat.concatStrings(act, " Error"),
                        AutofillCompat.concatStrings(act, " error.Try again after some time."),
                        context.getResources().getString(R.string.ok), "", 11, false);
            }
        }
    }

    // ------------------------------------------------------------------ //
    //  Progress dialog helpers
    // ------------------------------------------------------------------ //

    public final void showProgress() {
        // The cast requires context to be an Activity, and an activity that is finishing gets no
        // dialog.
        if (((Activity) context).isFinishing()) return;
        // A dialog that is already showing is kept, so repeated calls do not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Loading.Please wait..."));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public final void dismissProgress() {
        // Skipped when AppUtils.isContextInvalid reports the context unusable. The reference is
        // cleared after dismissal, so showProgress creates a new dialog next time.
        if (AppUtils.isContextInvalid(context)) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
