/*
 * Turns a server-supplied navigation keyword and message into a reaction on screen. The reaction
 * is a registration-status re-check, an alert dialog, a web view or a premium-upgrade bottom
 * sheet. showApiError dispatches on the lowercased keyword, and showDialog builds an
 * AlertDialogHelper whose listener maps a numeric dialog type to what its confirm and cancel
 * buttons do. That type number is therefore the contract between callers, RegStatusCallback among
 * them, and the buttons' behaviour. A failure inside showApiError is logged and replaced by a
 * generic error dialog of type 15.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.ComponentActivity;
import app.model.ConfigManager;
import app.model.PhotoUpload;
import app.model.ProfileRepository;
import app.network.VolleyManager;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.auth.ContactsRegSync;
import com.miraren.imgpicker.UploadImageAdapter;
import com.miraren.imgpicker.UploadImageInfoProgress;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.matrimony.BecomePremiumMemberBottomSheet;
import com.miraren.matrimony.TransactionStore;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ApiErrorDialogs {
    /**
     * Keywords are matched after lowercasing, so "Inbox" and "inbox" both give a type 15 dialog
     * whose OK opens the message feed. An unknown keyword matches no case and shows nothing. A
     * null navigation throws at toLowerCase and lands in the outer catch, which shows the generic
     * error dialog.
     */
    public static void showApiError(Context context, String message, String navigation) {
        try {
            switch (navigation.toLowerCase()) {
                case "logout and then login":
                    try {
                        // The decision is deferred to the server: RegStatusCallback picks a dialog
                        // from the reply. The inner catch only logs, so a failure here does not
                        // also raise the generic error dialog.
                        new ContactsRegSync(context, new RegStatusCallback(context)).requestRegStatus();
                    } catch (Exception ex) {
                        AppUtils.logThrowableGlobal(ex);
                    }
                    break;

                case "keepsame":
                    // Type 11 has no case in either button switch and is not in the non-cancelable
                    // list, so the dialog only closes.
                    showDialog(context, "Error", message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 11, false);
                    break;

                case "webview":
                    try {
                        // Here the message is treated as a URL, and it is passed on split into its
                        // query-free form and its parsed query parameters.
                        String basePath = AppUtils.stripQuery(message);
                        Map<String, String> queryParams = AppUtils.parseQueryParams(Uri.parse(message));
                        // The map is cast to HashMap, so parseQueryParams must return one;
                        // otherwise the ClassCastException is caught and logged below, and no web
                        // view opens.
                        CTNavigation.openWebView(context, context.getResources().getString(R.string.app_name), basePath, (HashMap<String, String>) queryParams, false, "api_error", 0, false);
                        ((Activity) context).finish();
                    } catch (Exception ex) {
                        ActivityLogger.logErrorReport("processWebViewNavigationOnError error:", ex, true);
                    }
                    break;

                case "bepe":
                    // The server message becomes the bottom sheet's title.
                    showBecomePremiumDialog(context, message);
                    break;

                case "inbox":
                    showDialog(context, "Error", message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 15, false);
                    break;
            }
        } catch (Exception ex) {
            try {
                // Falls back to the generic error text with type 15, so the user is sent to the
                // message feed. The nested catch keeps a failure here from escaping.
                ActivityLogger.logErrorReport("CTDialog showAPIErrorDialog error:", ex, true);
                //Show Generic Error with go to home option
                showDialog(context, "Error", context.getResources().getString(R.string.err_msg), context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 15, false);
            } catch (Exception ex1) {
                AppUtils.logThrowable(context, ex1);
            }
        }
    }

    /**
     * Does nothing unless the context is a FragmentActivity, since the sheet needs its fragment
     * manager. The title is translated, and the body comes from translation code 1224 with an
     * English fallback.
     */
    public static void showBecomePremiumDialog(Context context, String title) {
        try {
            if (context instanceof FragmentActivity) {
                String titleText = CTLangManager.getInstance().translate(title);
                String message = CTLangManager.getInstance().translateCode(1224, "To See Complete Biodata and Family Details, Please Become Premium Member.");
                BecomePremiumMemberBottomSheet bottomSheet = new BecomePremiumMemberBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putString("title", titleText);
                bundle.putString("message", message);
                bottomSheet.setArguments(bundle);
                bottomSheet.listener = new BecomePremiumMemberBottomSheet.ActionCallback() {
                    @Override
                    public final void onAction() {
                        // Logged-in members go to their premium profiles. Anyone else gets the
                        // stored transaction rewritten before the payment screen opens.
                        if (AppUtils.isMemberLoggedIn()) {
                            CTNavigation.openMyPremiumProfiles(context, "", "become_premium");
                        } else {
                            // The record is saved before openPayment, so the payment flow reads
                            // membershipOptions as null, paid as true and reference "MatPay". The
                            // profileId passed on is whatever the loaded record already held.
                            TransactionStore transactionStore = TransactionStore.loadTransaction();
                            transactionStore.membershipOptions = null;
                            transactionStore.paid = true;
                            transactionStore.transactionRef = "MatPay";
                            TransactionStore.saveTransaction(transactionStore);
                            CTNavigation.openPayment(context, "", transactionStore.profileId, transactionStore.membershipOptions, transactionStore.transactionRef, "my_pm_member");
                        }
                    }
                };
                FragmentActivity activity = (FragmentActivity) context;
                // Showing a fragment on an activity that is being torn down can fail, so the sheet
                // is skipped in that state.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    bottomSheet.show(activity.getSupportFragmentManager(), "becomePremiumMemberBottomSheet");
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("showBecomePremiumMemberDialog error:", ex, true);
        }
    }

    /**
     * Returns without showing anything for an invalid context. Otherwise dialogType selects the
     * button behaviour below, and route is handed unchanged to showAlert.
     */
    public static void showDialog(final Context context, String title, String message, String actionBtnLabel, String cancelLabel, final int dialogType, boolean route) {
        if (AppUtils.isContextInvalid(context))
            return;
        AlertDialogHelper dialog = new AlertDialogHelper(context);
        // Types 2, 3, 12, 13, 15, 19 and 24 clear the helper's cancelable flag. Every other type,
        // such as 11 or 17, keeps the helper's default.
        if (dialogType == 24 || dialogType == 15 || dialogType == 12 || dialogType == 2 || dialogType == 13 || dialogType == 19 || dialogType == 3) {
            dialog.cancelable = false;
        }
        AlertDialogHelper.DialogListener listener = new AlertDialogHelper.DialogListener() {
            @Override
            public void onConfirm() {
                // Confirm actions per type. A type without a case here, such as 11, does nothing
                // beyond closing the dialog.
                switch (dialogType) {
                    case 2: {
                        //Clean session values and start Messagefeed
                        VVPollApp.instance.getSessionPrefs().clearSession();
                        Bundle bundle = new Bundle();
                        bundle.putString("RedirectedActivity", "MessageFeedActivity");
                        CTNavigation.openLoginStepper(1, context, bundle, "InvalidLogin");
                        break;
                    }
                    case 3:
                        //Event to open Registration Stepper
                        CTNavigation.openRegistration(context, "dialog");
                        break;
                    // Opens the registration request screen and closes the current one, so the
                    // context must be an Activity.
                    case 4:
                        CTNavigation.openRegRequest(context, "dialog");
                        ((Activity) context).finish();
                        break;
                    case 8:
                        // Replays a back press only on a ComponentActivity; any other context
                        // ignores this type.
                        if (context instanceof ComponentActivity) {
                            ((ComponentActivity) context).getOnBackPressedDispatcher().onBackPressed();
                        }
                        break;
                    case 12: {
                        // Restarts the current screen. Its intent is read before finish and then
                        // relaunched; cancel on type 12 opens Wi-Fi settings instead.
                        final Activity act = (Activity) context;
                        final Intent intent = act.getIntent();
                        act.finish();
                        context.startActivity(intent);
                        break;
                    }
                    case 13:
                        CTNavigation.openPlayStore(context, true);
                        break;
                    case 15:
                        CTNavigation.openMessageFeedClearTop(context, 2, "dialog");
                        break;
                    case 16:
                        // Avoids reopening the message feed when it is already the current screen.
                        if (!(context instanceof MessageFeedActivity)) {
                            CTNavigation.openMessageFeedClearTop(context, 2, "dialog");
                        }
                        break;
                    case 17: {
                        AppDatabase db = AppDatabase.getInstance();
                        // The list fetched with -1 is what gets sent to the upload progress screen
                        // as Gson JSON with retry set. The size of the list fetched with 0 decides
                        // whether that screen opens or the message feed opens instead.
                        ArrayList<PhotoUpload> fileList = db.getAllImagestoUpload(-1);
                        int failedCount = db.getAllImagestoUpload(0).size();
                        if (failedCount > 0) {
                            Intent intent = new Intent(context, UploadImageInfoProgress.class);
                            intent.putExtra("AlbumTitle", "Test");
                            intent.putExtra("listImageInfo", new Gson().toJson(fileList));
                            intent.putExtra("retry", true);
                            context.startActivity(intent);
                        } else {
                            CTNavigation.openMessageFeedClearTop(context, 2, "dialog");
                        }
                        break;
                    }
                    case 19:
                        CTNavigation.goHome(context);
                        break;
                    case 20:
                        CTNavigation.openClassification(2, context, null, "dialog");
                        ((Activity) context).finish();
                        break;
                    case 21:
                        // Builds an https address from the configured VPSite plus the fixed path
                        // and query.
                        CTNavigation.openChromeTab(context, "https://" + ConfigManager.getInstance().config.VPSite + "/?s=d");
                        break;
                    case 22:
                        // Confirm applies the configured default language and cancel applies
                        // "ENG". Both set SelectLang to true, so either button records that a
                        // language was chosen.
                        AppUtils.changeLanguage(ConfigManager.getInstance().config.DefaultLanguage);
                        VVPollApp.setBooleanPref("SelectLang", true);
                        break;
                    case 23: {
                        Bundle bundle = new Bundle();
                        // The bundle is handed to the login check. The profile opens only when
                        // that check passes and the repository holds a non-zero profile id.
                        bundle.putString("RedirectedActivity", "ViewProfileActivity");
                        bundle.putLong("ProfileID", 0L);
                        bundle.putBoolean("setFlags", false);
                        if (AppUtils.checkLoginForActivity(context, bundle) && ProfileRepository.getInstance().getProfileId() != 0L) {
                            long profileId = ProfileRepository.getInstance().getProfileId();
                            CTNavigation.openViewProfile(context, profileId, 1, false, "dialog");
                        }
                        break;
                    }
                    case 24:
                        ((Activity) context).finish();
                        break;
                }
            }

            @Override
            public void onCancelClicked() {
                // Cancel actions per type. Types 2 and 3 open the feed with mode 1, while the
                // confirm paths use mode 2.
                switch (dialogType) {
                    case 2:
                    case 3:
                        CTNavigation.openMessageFeedClearTop(context, 1, "dialog");
                        break;
                    case 16:
                        // Pending photo uploads are deleted before navigating away.
                        AppDatabase.getInstance().deletePhotoUploads();
                        if (context instanceof MessageFeedActivity) {
                            CTNavigation.openMessageFeedClearTop(context, 1, "dialog");
                        } else {
                            CTNavigation.openSendMessage(context, null, "dialog");
                        }
                        break;
                    case 12: {
                        // Closes the current screen, then opens the system Wi-Fi settings.
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        ((Activity) context).finish();
                        context.startActivity(intent);
                        break;
                    }
                    case 17: {
                        AppDatabase db = AppDatabase.getInstance();
                        db.getAllImagestoUpload(-1);
                        // Each pending upload's Volley request is cancelled by tag, e.g. with 3
                        // pending: UploadImageAdapter0, UploadImageAdapter1 and
                        // UploadImageAdapter2. The rows are deleted only after that.
                        int imageCount = db.getAllImagestoUpload(-1).size();
                        if (imageCount > 0) {
                            for (int i = 0; i < imageCount; i++) {
                                VolleyManager.getInstance().cancelPendingRequests(UploadImageAdapter.class.getSimpleName() + i);
                            }
                        }
                        db.deletePhotoUploads();
                        if (context instanceof MessageFeedActivity) {
                            // In the feed, the existing instance is brought forward with clear-top
                            // and single-top plus a transition. Elsewhere the send-message screen
                            // opens.
                            Intent intent = new Intent(context, MessageFeedActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                            AppUtils.overrideTransition(1, context);
                        } else {
                            CTNavigation.openSendMessage(context, null, "dialog");
                        }
                        break;
                    }
                    case 19: {
                        final Activity act = (Activity) context;
                        // Restarts the current screen the same way confirm does for type 12.
                        final Intent intent = act.getIntent();
                        act.finish();
                        context.startActivity(intent);
                        break;
                    }
                    case 22:
                        AppUtils.changeLanguage("ENG");
                        VVPollApp.setBooleanPref("SelectLang", true);
                        break;
                }
            }

            @Override
            public void onDismiss() {

            }
        };
        try {
            // The listener must be in place before showAlert, because the helper's button handlers
            // call it.
            dialog.listener = listener;
        } catch (ClassCastException e) {
        }
        dialog.showAlert(title, message, actionBtnLabel, cancelLabel, route, false);
    }
}
