/*
 * Runs the contact-invite flow across several Android callbacks. inviteContact gets contacts
 * permission and opens the contact picker, parking the target profile ID in the static
 * pendingInviteId; the host activity must pass the picker result to handleActivityResult, which
 * builds a fresh helper and starts RetrieveContactTask to look the contact up off the main thread.
 * The task hands the contact to sendInvitation, whose confirm dialog makes
 * InviteCodeRequestCallback post a GetInvitationCode request with the helper as listener. The
 * reply then picks a direct WhatsApp share, a WhatsApp-targeted share or a share with no package.
 */
package app.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.SpannableText;
import app.network.NetworkListener;
import app.permissions.PermissionHelper;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.ContactSyncer;
import com.miraren.sync.DeviceContact;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Manages the "Invite Contact" feature: lets the user select a contact from their
 * phone, retrieves the contact details asynchronously, shows a confirmation dialog,
 * and then shares the invitation message via WhatsApp or the system share sheet
 * depending on the server response.
 */
public final class ContactInviteHelper implements NetworkListener {

    /**
     * Static field used to pass the target profile ID to the contact picker result.
     * Set by {@link #inviteContact} and read in {@link #handleActivityResult}.
     */
    public static long pendingInviteId;

    /**
     * Must be an Activity: showProgress and RetrieveContactTask cast it, and it supplies the
     * resources for every dialog.
     */
    public Context context;
    /**
     * At most one dialog per helper: showProgress reuses a showing one, and dismissProgress clears
     * the field so the next call builds a new one.
     */
    public ProgressDialog progressDialog;
    /**
     * Copied from pendingInviteId when the picker returns and sent as ToProfileID by
     * InviteCodeRequestCallback.
     */
    public long toProfileId;

    // -------------------------------------------------------------------------
    // Static helpers
    // -------------------------------------------------------------------------

    /**
     * Opens the system contact picker on behalf of {@code context}.
     * Stores {@code toProfileId} in the static {@link #pendingInviteId} so that
     * {@link #handleActivityResult} can read it after the picker returns.
     *
     * @param context     the activity that receives the picker result
     * @param toProfileId the profile ID to invite
     */
    public static void inviteContact(final Context context, long toProfileId) {
        // Exceptions raised while building the helper or requesting the permission are logged here
        // instead of reaching the caller.
        try {
            new PermissionHelper(context, new PermissionHelper.Callback() {
                @Override public void onAllowed() {
                    // Stored before the picker starts, because handleActivityResult runs in a
                    // later callback with no other link to this call; a second inviteContact
                    // before the result overwrites it.
                    pendingInviteId = toProfileId;
                    // The picker returns through the host's onActivityResult with request code
                    // 152; setting the contacts directory type makes ACTION_PICK offer contacts.
                    Intent pickerIntent = new Intent(Intent.ACTION_PICK);
                    pickerIntent.setType("vnd.android.cursor.dir/contact");
                    ((Activity) context).startActivityForResult(
                            pickerIntent, 152);
                    AppUtils.showToast(context, "Please select contact to invite", Toast.LENGTH_SHORT);
                }
                // Denial and retry do nothing here, so no picker opens and no toast is shown.
                @Override public void onDenied()  {}
                @Override public void onRetry()   {}
            }).requestContacts();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTContactShare inviteContact error:", e, true);
        }
    }

    /**
     * Handles the result from the contact picker.
     *
     * @param hostActivity the activity that launched the picker
     * @param resultCode   the result code passed to {@code onActivityResult}
     * @param data         the result data passed to {@code onActivityResult}
     */
    public static void handleActivityResult(AppCompatActivity hostActivity,
                                            int resultCode, Intent data) {
        // A cancelled pick or missing data only shows the prompt toast again.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Defaults to 0 if inviteContact never ran in this process.
            long toProfileId = pendingInviteId;
            ContactInviteHelper helper = new ContactInviteHelper();
            helper.context = hostActivity;
            helper.toProfileId = toProfileId;
            Uri contactData = data.getData();
            // A result with no contact Uri ends silently, without the toast of the else branch.
            if (contactData == null) {
                return;
            }
            try {
                // The last path segment of the contact Uri is used as the contact ID; a Uri ending
                // in /42 gives "42".
                String phoneContactID = contactData.getLastPathSegment();
                RetrieveContactTask task = new RetrieveContactTask();
                // A weak reference keeps the running task from holding the activity alive; both
                // task callbacks check it before use.
                task.contextRef = new WeakReference<>(hostActivity);
                task.contactId = phoneContactID;
                task.invite = helper;
                task.execute();
            } catch (Exception e) {
                // execute() runs onPreExecute on this thread first, so a failure after that point
                // would otherwise leave the progress dialog up.
                helper.dismissProgress();
                ActivityLogger.logErrorReport("CTContactShare shareContact error:", e, true);
            }
        } else {
            AppUtils.showToast(hostActivity, "Please select contact to invite", Toast.LENGTH_SHORT);
        }
    }

    // -------------------------------------------------------------------------
    // RetrieveContactTask — fetches contact details on a background thread
    // -------------------------------------------------------------------------

    public static final class RetrieveContactTask extends AsyncTask<Void, Void, DeviceContact> {

        /**
         * contactId, contextRef and invite must all be set before execute(), since onPreExecute
         * already uses invite.
         */
        public String contactId;
        public WeakReference<Context> contextRef;
        public ContactInviteHelper invite;

        /**
         * Runs off the main thread and returns null when the activity is gone or finishing or the
         * lookup throws; onPostExecute turns a null into an error toast if the activity is still
         * live.
         */
        @Override
        public final DeviceContact doInBackground(Void... params) {
            try {
                Context context = contextRef.get();
                if (context == null || ((Activity) context).isFinishing()) return null;
                ContactSyncer contSyncer = new ContactSyncer(context);
                return contSyncer.findContact(contactId);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("RetrieveContactTask doInBackground error:", e, true);
                return null;
            }
        }

        /**
         * Runs on the main thread with doInBackground's result; on a live activity it closes the
         * progress dialog, then shows the confirmation dialog, or a toast when the lookup gave
         * null.
         */
        @Override
        public final void onPostExecute(DeviceContact deviceContact) {
            super.onPostExecute(deviceContact);
            try {
                Context context = contextRef.get();
                if (context == null || ((Activity) context).isFinishing()) return;

                invite.dismissProgress();
                if (deviceContact != null) {
                    sendInvitation(invite, deviceContact);
                } else {
                    AppUtils.showToast(context,
                            "Invitation Error, please select after some time.",
                            Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("RetrieveContactTask onPostExecute error:", e, true);
            }
        }

        /**
         * Runs on the calling thread inside execute(), before doInBackground starts, so the
         * progress dialog is up for the whole lookup.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            invite.showProgress();
        }
    }

    // -------------------------------------------------------------------------
    // Internal UI helpers
    // -------------------------------------------------------------------------

    public static void sendInvitation(ContactInviteHelper contactInviteHelper,
                                      DeviceContact deviceContact) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(contactInviteHelper.context);
        try {
            // The listener carries both the helper and the contact, so a confirm can send the
            // contact's name and numbers and route the reply back to this helper.
            alertDialogHelper.listener = new InviteCodeRequestCallback(contactInviteHelper, deviceContact);
        } catch (ClassCastException e) {
        }
        // For a contact named Ann the message reads "Ann ?" with "Ann" in bold, under the title
        // "Send Invitation to".
        SpannableText sb = SpannableText.create(deviceContact.name + " ?");
        sb.applyBold(deviceContact.name);
        alertDialogHelper.showAlert(
                "Send Invitation to", sb.text, "Invite", "Cancel", true, true);
    }

    // -------------------------------------------------------------------------
    // Network callbacks (for GetInvitationCode)
    // -------------------------------------------------------------------------

    @Override
    public final void networkReqSuccessListener(String requestToken, String params, String responseText) {
        // Only replies whose params equal the tag InviteCodeRequestCallback passes to fetch are
        // handled; others are ignored.
        Context context = this.context;
        if ("Request GetInvitationCode".equals(params)) {
            try {
                // The progress dialog is closed first, so every outcome below, including a parse
                // failure caught at the end, leaves it closed.
                dismissProgress();
                Gson gson = new Gson();
                GetJSONResponseHelper.GetInvitationCodeResponse response =
                        gson.fromJson(responseText, GetJSONResponseHelper.GetInvitationCodeResponse.class);
                // Status 0 shows the server's Message in an error dialog; any Status other than 0
                // or 1 does nothing further.
                if (response.Status == 0) {
                    ApiErrorDialogs.showDialog(context,
                            "Error",
                            response.Message,
                            context.getResources().getString(R.string.ok),
                            context.getResources().getString(R.string.Cancel),
                            11,
                            false);
                } else if (response.Status == 1) {
                    String navigation = response.Navigation;
                    // A Navigation other than keepsame, compared ignoring case, ends handling
                    // without logging or sharing; a null Navigation throws and is logged by the
                    // catch below.
                    if (!navigation.equalsIgnoreCase("keepsame")) return;

                    // The invite event is logged only on the path that goes on to share.
                    ActivityLogger.logActivityEvent(context,
                            "ct_contact_invite", true);

                    if (response.WhatsAppNo.length() > 0) {
                        // Share directly to the number unless it was shared to recently.
                        HashMap<String, Long> shareTimes = VVPollApp.instance.timestamps;
                        // A number missing from the map counts as 0, the never-shared case.
                        long lastShareTime;
                        if (shareTimes.get(response.WhatsAppNo) != null) {
                            lastShareTime = shareTimes.get(response.WhatsAppNo).longValue();
                        } else {
                            lastShareTime = 0L;
                        }
                        // Zero means this number was never shared to. Otherwise at least 5
                        // minutes, as counted by AppUtils.minutesBetween, must have passed.
                        if (lastShareTime == 0L
                                || AppUtils.minutesBetween(lastShareTime, System.currentTimeMillis()) >= 5L) {
                            // The new time is recorded before sharing, so a second invite to the
                            // same number 3 minutes later fails the 5-minute check and falls
                            // through to the package share below.
                            VVPollApp.instance.timestamps.put(response.WhatsAppNo,
                                    System.currentTimeMillis());
                            AppUtils.shareViaWhatsApp(context,
                                    "Invite",
                                    response.ShareMessage,
                                    "Invite ",
                                    response.WhatsAppNo);
                            // Returning here keeps the direct share from being followed by a
                            // second share below.
                            return;
                        }
                    }

                    String messageStr = "";
                    // Both branches send ShareMessage; IsSendToWhatsApp only chooses the package
                    // argument, com.whatsapp or an empty string.
                    if (response.IsSendToWhatsApp) {
                        messageStr = response.ShareMessage;
                        AppUtils.shareViaPackage(context,
                                "Invite",
                                messageStr,
                                "Invite ",
                                "com.whatsapp");
                    } else {
                        messageStr = response.ShareMessage;
                        AppUtils.shareViaPackage(context,
                                "Invite",
                                messageStr,
                                "Invite ",
                                "");
                    }
                }
            } catch (Exception e) {
                // Catches JSON parse errors and null response fields alike, so a bad reply only
                // produces a log entry.
                ActivityLogger.logErrorReport(
                        "InviteUserActivity parseGetInvitationCodeSuccessResponse error:", e, true);
            }
        }
    }

    /**
     * Skipped entirely when AppUtils.isContextInvalid reports the context unusable; the field is
     * cleared only after a real dismiss.
     */
    public final void dismissProgress() {
        if (!AppUtils.isContextInvalid(context)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Does nothing on a finishing activity or while a dialog is already showing, so repeated calls
     * never stack dialogs.
     */
    public final void showProgress() {
        final Context context = this.context;
        if (!((Activity) context).isFinishing()) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(
                        AppUtils.translateToCharSequence(context, "Loading.Please wait..."));
                // Not cancelable by back press or outside touch, so only dismissProgress closes
                // it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Matches the tag against requestToken; errorCode 1 gives the no-internet dialog with an empty
     * second button label, any other code the generic error dialog.
     */
    @Override
    public final void networkReqErrorListener(String requestToken, int errorCode) {
        final Context context = this.context;
        if ("Request GetInvitationCode".equals(requestToken)) {
            dismissProgress();
            if (errorCode == 1) {
                ApiErrorDialogs.showDialog(context,
                        context.getResources().getString(R.string.no_internet),
                        context.getResources().getString(R.string.check_internet),
                        context.getResources().getString(R.string.ok),
                        "",
                        11,
                        false);
            } else {
                ApiErrorDialogs.showDialog(context, "Error",
                        context.getResources().getString(R.string.err_msg),
                        context.getResources().getString(R.string.ok),
                        context.getResources().getString(R.string.Cancel),
                        11,
                        false);
            }
        }
    }
}
