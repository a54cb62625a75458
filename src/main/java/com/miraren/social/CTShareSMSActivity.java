/*
 * Runs a screen for sharing a prepared SMS message with contacts, either through the device's own
 * SMS app or by asking the server to send it. onCreate reads the launch extras and binds the
 * views, then, if contacts permission is already held, asks the server for share details; a
 * successful reply stores the message and starts MatchContactsTask, which keeps only the server
 * contacts whose name and phone numbers are also found on the device and loads them into the list
 * adapter. The user can add more people through the system contact picker (RetrieveContactTask,
 * then addContactToAdapter), bounded by a message-count limit. Pressing Share reports the
 * selection to the server and, in phone mode, opens the SMS app with the chosen numbers. The
 * canFinish flag gates back navigation, and one progress dialog is shared by the network requests
 * and both background tasks.
 */
package com.miraren.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.OnBackPressedCallback;

import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.GetJSONResponseHelper.ContactItem;
import com.miraren.model.json.GetJSONResponseHelper.GetShareSMSDetailsResponse;
import com.miraren.model.json.GetJSONResponseHelper.UpdateUserShareResponse;
import com.miraren.sync.ContactSyncer;
import com.miraren.sync.DeviceContact;
import com.miraren.sync.KeyValuePair;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.permissions.PermissionHelper;
import app.share.ScrollToBottomRunnable;
import app.share.ShareSMSAdapter;
import app.share.ShareSmsRequestCallback;
import app.share.SmsBackClickListener;
import app.share.SmsShareListener;
import app.share.ImageViewTarget;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the results of both API requests through NetworkListener, routed by the request-type
 * string given to fetch, and handles clicks on the Share button, the invite image and the Change
 * label.
 */
public class CTShareSMSActivity extends AppCompatActivity implements NetworkListener, View.OnClickListener
{
    public static final int NONE = 0;

    // control buttons
    public ImageView inviteProfileImage;
    public EditText messageBodyInput;
    public ProgressDialog progressDialog;
    public RecyclerView contactsRecyclerView;
    public RelativeLayout smsInstructionsLayout;

    // other controls
    public TextView sendFromText;
    public TextView contactsCountText;
    public TextView changeButton;
    public TextView titleText;
    public TextView messageDetailText;

    /**
     * Re-read from the adapter on every Share click and every limit check, so it always holds the
     * selection as of the last such read.
     */
    public ArrayList<ContactItem> selectedContacts;
    /**
     * Sent to the server with the details request; the value "Profile" (any case) makes back
     * navigation show a dialog instead of closing.
     */
    public String invokeFrom;
    /**
     * Only "SMS" (any case) lets sendSms open the SMS app; it defaults to "SMS" when the extra is
     * absent.
     */
    public String shareType;
    /**
     * Null until a successful details response arrives; while null, isMessageLimitReached returns
     * false and sendSms does nothing.
     */
    public String smsMessage;
    /**
     * Shown as the dialog text when back is pressed while canFinish is false.
     */
    public String topMessage;
    public String thumbUrl;
    public String contactName;
    /**
     * Chooses the route: true opens the device SMS app with the numbers, false sends the contacts
     * as JSON so the server does the sending, with a progress dialog while it works.
     */
    public boolean sendFromMyPhone = true;
    /**
     * Set to true once the details request has succeeded, failed or could not be sent.
     */
    public boolean detailsFetched = false;
    /**
     * While false, back presses show the topMessage dialog instead of finishing; set back to true
     * by the update-share response, by its network error, or by a failure while sending either
     * request.
     */
    public boolean canFinish = true;

    public TextView userNameText;
    public RoundedImageView contactImage;
    /**
     * Points at this activity; it is set early in onCreate because the static helper, the
     * background tasks and the dialogs reach the activity through it.
     */
    public CTShareSMSActivity activityContext;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sms_share);

        // Insets are applied inside try so a missing or failing view only logs and the screen
        // still opens.
        try {
            View toolbarView = findViewById(R.id.toolbar);
            View bottomLayout = findViewById(R.id.layout_bottom);
            WindowInsetsHelper.applyTopInsets(toolbarView);
            WindowInsetsHelper.applyBottomInsets(bottomLayout, 0);
        } catch (Exception err) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", err, true);
        }
        EdgeToEdgeHelper.enable(this);

        activityContext = this;

        // the screen is only set up when the incoming intent carries extras
        boolean intentProcessed = false;
        try{
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                // Defaults to "" so equalsIgnoreCase below never runs on null.
                invokeFrom = extras.getString("InvokeFrom", "");
                // Example: InvokeFrom "profile" gives canFinish false, so the user cannot leave
                // until the server's update-share reply or error arrives.
                canFinish = !invokeFrom.equalsIgnoreCase("Profile");

                shareType = extras.getString("ShareType", "SMS");
                thumbUrl = extras.getString("ThumbUrl", "");
                contactName = extras.getString("Name", "");
                // Stays false when there are no extras; then none of the views below are bound,
                // and their fields remain null.
                intentProcessed = true;
            }
        }
        catch (Exception err) {
            ActivityLogger.logErrorReport("CTShareSMSActivity processIncomingIntent error :", err, true);
            // After a failure while reading extras, back navigation is always allowed.
            canFinish = true;
        }

        if (intentProcessed) {
            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            TextView toolbarTitle = findViewById(R.id.text_view_toolbar_title);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().show();

            }

            toolbarTitle.setText(CTLangManager.getInstance().translate("Share SMS"));
            AppUtils.applyAppFont(toolbarTitle);

            toolbar.setNavigationIcon(R.drawable.btn_back);

            // set custom backNavigation click listener
            toolbar.setNavigationOnClickListener(new SmsBackClickListener(this));

            titleText = findViewById(R.id.tv_title_sms);

            inviteProfileImage = findViewById(R.id.img_invite_profile);
            inviteProfileImage.setClickable(true);
            inviteProfileImage.setOnClickListener(this);

            contactsCountText = findViewById(R.id.tv_contacts_count);

            contactsRecyclerView = findViewById(R.id.recyclerView);
            contactsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            contactsRecyclerView.setItemAnimator(new CustomItemAnimator());

            // The adapter starts empty; MatchContactsTask and addContactToAdapter change this same
            // list in place, so other code relies on the list instance never being replaced.
            ArrayList<TypedItem> contactList = new ArrayList<>();
            ShareSMSAdapter shareSMSAdapter = new ShareSMSAdapter();
            shareSMSAdapter.contacts = contactList;
            try {
                // The adapter gets a reference back to this activity.
                shareSMSAdapter.shareActivity = activityContext;
            } catch (ClassCastException cstErr) {
            }
            contactsRecyclerView.setAdapter(shareSMSAdapter);
            // The list stays hidden until matched contacts arrive or a contact is picked.
            contactsRecyclerView.setVisibility(View.GONE);

            sendFromText = findViewById(R.id.txt_msg_send);

            changeButton = findViewById(R.id.txt_msg_change);
            changeButton.setOnClickListener(this);

            messageDetailText = findViewById(R.id.tv_msg_detail);
            PlaylistListBundleCreator.setTranslatedText(messageDetailText, "Send this message");
            AppUtils.applyAppFont(messageDetailText);

            messageBodyInput = findViewById(R.id.txt_body_sms);

            smsInstructionsLayout = findViewById(R.id.layout_sms_send_instructions);
            // Every path in this class keeps the instructions layout hidden.
            smsInstructionsLayout.setVisibility(View.GONE);

            Button sharePaymentButton = findViewById(R.id.btn_submit);
            sharePaymentButton.setOnClickListener(this);
            sharePaymentButton.setText(CTLangManager.getInstance().translate("Share"));
            AppUtils.applyAppFont(sharePaymentButton);

            contactImage = findViewById(R.id.fab_image);
            userNameText = findViewById(R.id.lbl_user_name);

            // Must run after sendFromText, changeButton, contactImage and userNameText are bound,
            // since it writes to all of them.
            refreshSendUi();

            // Get Share SMS Details
            if (new PermissionHelper(activityContext).hasContactsPermissions()) {
                // Without the permission this request is skipped here; onStart asks for the
                // permission with an SmsShareListener.
                requestShareSmsDetails();
            }
        }

        // Registered even when there were no extras, so back handling always follows canFinish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                if (canFinish) {
                    CTShareSMSActivity.this.finish();
                } else {
                    ApiErrorDialogs.showDialog(activityContext, "", topMessage,
                            activityContext.getResources().getString(R.string.ok), "", 11, false);
                }
            }
        });

    }

    @Override
    public final void onStart() {
        super.onStart();
        try {
            // Asks for contacts permission each time the activity becomes visible, including after
            // returning from the contact picker or SMS app.
            new PermissionHelper(activityContext, new SmsShareListener(this)).requestContacts();
        } catch (Exception err) {
            ActivityLogger.logErrorReport("CTShareSMSActivity checkContactPermission error :", err, true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // contact picked for invitation
            if (requestCode == 152) {
                Uri contactUri = data.getData();
                if(contactUri == null)
                {
                    AppUtils.showToast(VVPollApp.instance.getApplicationContext(), "Invitation Error, please select after some time.", Toast.LENGTH_SHORT);
                } else {
                    // The last path segment of the picked contact URI is used as the id that
                    // ContactSyncer.findContact looks up.
                    String contactId = contactUri.getLastPathSegment();
                    RetrieveContactTask retrieveContactTask = new RetrieveContactTask();
                    // The task holds the activity only weakly, so it cannot keep a closed activity
                    // reachable; each callback checks the reference before using it.
                    retrieveContactTask.activityRef = new WeakReference<>(this);
                    retrieveContactTask.contactId = contactId;
                    retrieveContactTask.execute();
                }
            }
        }
    }

    @Override
    public void onClick(final View v)
    {
        try {
            int id = v.getId();
            if (id == R.id.btn_submit) {
                // Send Message to users
                if (contactsRecyclerView.getAdapter() instanceof ShareSMSAdapter) {
                    // The adapter decides what counts as selected; this also refreshes the
                    // selectedContacts field.
                    selectedContacts = ((ShareSMSAdapter) contactsRecyclerView.getAdapter()).getSelectedContacts();
                    int contactCount = selectedContacts.size();
                    if (contactCount == 0) {
                        AppUtils.showToast(activityContext, "Please select at least one contact", Toast.LENGTH_SHORT);
                    } else {
                        // Update user share on server
                        String contactsJson = "";
                        // In phone mode an empty ContactsJson is sent, because the device sends
                        // the SMS itself; only server mode sends the serialized contacts.
                        if (!sendFromMyPhone) {
                            contactsJson = new Gson().toJson(selectedContacts);
                        }

                        // The server is told about the share before the SMS app is opened,
                        // whichever mode is active.
                        this.updateUserShareOnServer(contactsJson);

                        if (sendFromMyPhone && selectedContacts != null && !selectedContacts.isEmpty()) {
                            // Every number of every selected contact is joined with a trailing
                            // ";", e.g. contacts with ["111","222"] and ["333"] give
                            // "111;222;333;".
                            StringBuilder phoneNumbersBuilder = new StringBuilder();
                            for (ContactItem contact : selectedContacts) {
                                for (String phoneNumber : contact.CellNos) {
                                    phoneNumbersBuilder.append(phoneNumber).append(";");
                                }
                            }

                            this.sendSms(smsMessage, phoneNumbersBuilder.toString());
                        } else if (sendFromMyPhone) {
                            this.sendSms(smsMessage, "");
                        }
                    }
                }
            } else if (id == R.id.img_invite_profile) {
                // pick a contact to invite unless the daily limit is reached
                try {
                    // Passing null checks only the current selection, with no extra numbers added.
                    if (this.isMessageLimitReached(null)) {
                        ApiErrorDialogs.showDialog(activityContext, "", "You cannot select more contacts. Daily contact limit reached.",
                                activityContext.getResources().getString(R.string.ok), "", 11, false);
                    } else {
                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
                        contactPickerIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        // The result comes back in onActivityResult under the same code 152.
                        startActivityForResult(contactPickerIntent, 152);

                        AppUtils.showToast(activityContext, "Please select contact to invite", Toast.LENGTH_SHORT);
                    }
                } catch (Exception err) {
                    ActivityLogger.logErrorReport("CTShareSMSActivity checkContactPermission error :", err, true);
                }
            } else if (id == R.id.txt_msg_change) {
                try {
                    AlertDialogHelper dialogHelper = new AlertDialogHelper(activityContext);
                    // The radio dialog opens with the current mode preselected, and the user's
                    // choice is handed to ShareSmsRequestCallback.
                    ShareSmsRequestCallback callback = new ShareSmsRequestCallback(this, dialogHelper);
                    try {
                        dialogHelper.listener = callback;
                    } catch (ClassCastException cstErr) {
                    }
                    dialogHelper.showRadioDialog(sendFromMyPhone, "Send SMS Via ?", "", "Send From My Phone", "Allow MiraRen to send");

                } catch (Exception err) {
                    ActivityLogger.logErrorReport("ShareSMSAdapter setSMSSendType error :", err, true);
                }
            }
        } catch (Exception err) {
            ActivityLogger.logErrorReport("CTShareSMSActivity onClick error :", err, true);
        }
    }

    /**
     * Estimates how many SMS parts would be sent: divideMessage splits smsMessage into parts, and
     * the part count is multiplied by the count of all numbers, from the current selection plus
     * phoneNumbers; a product of 90 or more counts as reaching the limit. Example: 3 parts to 30
     * numbers gives 90, so the limit is reached, while 29 numbers gives 87 and it is not. A number
     * listed twice counts twice. It returns false when the adapter is not a ShareSMSAdapter, when
     * smsMessage is null, or when an exception is caught.
     */
    public final boolean isMessageLimitReached(ArrayList<String> phoneNumbers) {
        boolean messageLimitReached = false;
        try {
            if (contactsRecyclerView.getAdapter() instanceof ShareSMSAdapter && smsMessage != null) {
                SmsManager smsManager = SmsManager.getDefault();
                ArrayList<String> messageParts = smsManager.divideMessage(smsMessage);
                int messageCount = messageParts.size();
                ArrayList<String> numbers = new ArrayList<>();
                // Side effect: overwrites the selectedContacts field with the adapter's current
                // selection.
                selectedContacts = ((ShareSMSAdapter) contactsRecyclerView.getAdapter()).getSelectedContacts();
                for (ContactItem contact : selectedContacts) {
                    numbers.addAll(contact.CellNos);
                }
                if (phoneNumbers != null) {
                    numbers.addAll(phoneNumbers);
                }
                if ((messageCount * numbers.size()) >= 90) {
                    messageLimitReached = true;
                }
            }
        } catch (Exception err) {
            ActivityLogger.logErrorReport("CTShareSMSActivity isMessageLimitReached error :", err, true);
        }
        return messageLimitReached;
    }

    // Shows the number of contacts in the SMS Adapter
    public final void updateContactsCount() {
        if (contactsRecyclerView.getAdapter() instanceof ShareSMSAdapter) {
            // Counts every contact in the adapter, not just the selected ones, and formats the
            // count with translateNumber inside parentheses, e.g. "(5)".
            String contactsCount = "(" + CTLangManager.getInstance().translateNumber(((ShareSMSAdapter) contactsRecyclerView.getAdapter()).contacts.size()) + ")";
            contactsCountText.setText(contactsCount);
        }
    }

    // Opens the SMS app with the message for the given numbers
    public final void sendSms(String message, String phoneNumbers)
    {

        // check type of share
        try {
            // Does nothing unless a message exists and shareType is "SMS"; the shareType check
            // throws if shareType is null, and that is caught below.
            if (message != null && shareType.equalsIgnoreCase("SMS")) {
                // send SMS
                Uri uri = Uri.parse("smsto:" + phoneNumbers);
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                // The "sms_body" extra fills in the message text; the user still has to send it in
                // the SMS app.
                smsIntent.putExtra("sms_body", message);
                startActivity(smsIntent);
            }
        } catch (Exception err) {
            ActivityLogger.logErrorReport("CTShareSMSActivity sendSMS error :", err, true);
            Toast.makeText(VVPollApp.instance.getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
        }

    }

    // Add the given contact to the SMS Adapter
    public static void addContactToAdapter(CTShareSMSActivity activity, ContactItem invitedContact) {
        try {
            // The limit check counts the new contact's numbers on top of the current selection
            // before anything is added.
            if (activity.isMessageLimitReached(invitedContact.CellNos)) {
                ApiErrorDialogs.showDialog(activity.activityContext, "", "You cannot select more contacts. Daily contact limit reached.",
                        activity.activityContext.getResources().getString(R.string.ok), "", 11, false);
            } else {
                if (activity.contactsRecyclerView.getAdapter() instanceof ShareSMSAdapter) {
                    // After selection of invitation contact
                    if (activity.contactsRecyclerView.getVisibility() == View.GONE) {
                        // If there are no contacts matched
                        activity.contactsRecyclerView.setVisibility(View.VISIBLE);
                        activity.smsInstructionsLayout.setVisibility(View.GONE);
                    }

                    // add the invitation contact
                    TypedItem typedValue = new TypedItem(0, invitedContact);
                    ShareSMSAdapter shareSMSAdapter = (ShareSMSAdapter) activity.contactsRecyclerView.getAdapter();
                    shareSMSAdapter.contacts.add(typedValue);
                    shareSMSAdapter.notifyDataSetChanged();

                    // Same "(n)" count format as updateContactsCount, now including the added
                    // contact.
                    String contactsCount = "(" + CTLangManager.getInstance().translateNumber(((ShareSMSAdapter)activity.contactsRecyclerView.getAdapter()).contacts.size()) + ")";
                    activity.contactsCountText.setText(contactsCount);

                    // Scrolls to the newly appended item 200 ms later, on the looper of the thread
                    // that calls this, which is the main thread here.
                    new Handler().postDelayed(new ScrollToBottomRunnable(activity), 200);
                }
            }
        } catch (Exception err) {
            ActivityLogger.logErrorReport("CTShareSMSActivity addContactItemToAdapter error :", err, true);
        }
    }

    // update selected user share on server
    public final void updateUserShareOnServer(final String contactsJson) {
        try {
            // show progress when the SMS is sent by the server
            if (!sendFromMyPhone) {
                // In phone mode no progress dialog is shown, because the SMS app opens right after
                // this call.
                showProgressDialog();
            }

            // update user share on server
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("Function", "UpdateUserShare");
            // Always reports the share as "SMS", whichever mode is active.
            requestParams.put("SMSOrWhatsapp", "SMS");
            requestParams.put("ContactsJson", contactsJson);

            // The reply comes back through the listener methods under the type string given to
            // fetch below, which must match the string checked in networkReqSuccessListener.
            ApiRequest apiRequest = new ApiRequest(Request.Method.POST, ConfigManager.getInstance().config.V1ApiUrl, requestParams, this, true);
            apiRequest.maxRetries = 1;
            apiRequest.fetch("Request Update User Share", Request.Priority.IMMEDIATE, 0, false, false);
        }
        catch (Exception err) {
            // If the request cannot be sent, the dialog is closed and back navigation is unlocked
            // so the user is not stuck on the screen.
            dismissProgressDialog();
            canFinish = true;
            ActivityLogger.logErrorReport("CTShareSMSActivity UpdateUserShareToServer error :", err, true);
        }
    }

    /* ********** Progress Dialog ************ */

    public final void showProgressDialog() {
        // Returns early when the activity is finishing or a dialog is already showing, so
        // overlapping callers share one dialog.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        // Not cancelable by the user; only dismissProgressDialog closes it.
        progressDialog = new ProgressDialog(this.activityContext);
        progressDialog.setMessage(AppUtils.translateToCharSequence(activityContext, "Loading.Please wait..."));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * A single dismiss closes the shared dialog for every caller that showed it; the field is
     * cleared so the next show creates a new dialog.
     */
    public final void dismissProgressDialog() {
        if (AppUtils.isContextInvalid(activityContext)) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /* ********** Background tasks ************ */

    public static final class RetrieveContactTask extends AsyncTask<Void, Void, DeviceContact>
    {
        public String contactId;
        public WeakReference<CTShareSMSActivity> activityRef;

        /**
         * Shows the progress dialog on the main thread before the lookup starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CTShareSMSActivity activity = activityRef.get();
            if (activity != null) {
                activity.showProgressDialog();
            }
        }

        @Override
        protected DeviceContact doInBackground(Void... params) {
            try {
                CTShareSMSActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    ContactSyncer contactSyncer = new ContactSyncer(activity);
                    DeviceContact deviceContact = contactSyncer.findContact(contactId);
                    return deviceContact;
                }
            } catch (Exception err) {
                ActivityLogger.logErrorReport("RetrieveContactTask doInBackground error:", err, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(DeviceContact deviceContact) {
            super.onPostExecute(deviceContact);
            try {
                CTShareSMSActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.dismissProgressDialog();
                    if(deviceContact != null) {
                        // Contact retrieved
                        // format it to ContactItem
                        ContactItem invitedContact = new GetJSONResponseHelper().new ContactItem();
                        invitedContact.Name = deviceContact.name;
                        for (KeyValuePair detail : deviceContact.phoneNumbers) {
                            invitedContact.CellNos.add(detail.key);
                        }
                        // add contact to shareAdapter
                        CTShareSMSActivity.addContactToAdapter(activity, invitedContact);

                    } else {
                        // A null result, whether not found or a failed lookup, gets the same
                        // toast.
                        AppUtils.showToast(VVPollApp.instance.getApplicationContext(), "Invitation Error, please select after some time.", Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception err) {
                ActivityLogger.logErrorReport("RetrieveContactTask onPostExecute error:", err, true);
            }
        }
    }

    public static final class MatchContactsTask extends AsyncTask<Void, Void, ArrayList<ContactItem>>
    {
        public WeakReference<CTShareSMSActivity> activityRef;
        /**
         * The contact list from the server's details response; set before execute.
         */
        public ArrayList<ContactItem> contacts;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CTShareSMSActivity activity = activityRef.get();
            if (activity != null) {
                activity.showProgressDialog();
            }
        }

        @Override
        protected ArrayList<ContactItem> doInBackground(Void... params) {
            CTShareSMSActivity activity = activityRef.get();
            if (activity != null) {
                // Returns null when the activity is gone, which onPostExecute handles like no
                // matches.
                return this.getMatchedContactList(activity, this.contacts);
            }
            return null;
        }

        // Get the list of contacts matched in database
        private ArrayList<ContactItem> getMatchedContactList(CTShareSMSActivity activity, ArrayList<ContactItem> contactItems) {
            ArrayList<ContactItem> matchedContacts = null;
            try {
                if (!contactItems.isEmpty()) {
                    matchedContacts = new ArrayList<>();

                    ContactSyncer contactSyncer = new ContactSyncer(activity.activityContext);
                    ArrayList<DeviceContact> deviceContacts = contactSyncer.loadDeviceContacts();
                    if (deviceContacts != null) {
                        for(ContactItem c : contactItems) {
                            // A fresh item per server contact, so numbers from different server
                            // contacts never mix.
                            ContactItem matchedUser = new GetJSONResponseHelper().new ContactItem();
                            for (DeviceContact contact : deviceContacts) {
                                if (contact.name.equalsIgnoreCase(c.Name)) {
                                    matchedUser.Name = c.Name;
                                    for (String phNumber : c.CellNos) {
                                        for (KeyValuePair cn : contact.phoneNumbers) {
                                            if (cn.key.endsWith(phNumber)) {
                                                matchedUser.CellNos.add(phNumber);
                                                // Stops at the first device number that matches, so
                                                // one device contact adds a server number at most
                                                // once.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (matchedUser.CellNos.size() > 0) {
                                matchedContacts.add(matchedUser);
                            }
                        }
                    }
                }
            } catch (Exception err) {
                matchedContacts = null;
                ActivityLogger.logErrorReport("CTShareSMSActivity getMatchedContactList error :", err, true);
            }
            return matchedContacts;
        }

        @Override
        protected void onPostExecute(ArrayList<ContactItem> matchedContacts) {
            super.onPostExecute(matchedContacts);
            CTShareSMSActivity activity = activityRef.get();
            if (activity != null) {
                activity.dismissProgressDialog();
                try {
                    // With no matches the list stays hidden; the contact picker can still reveal
                    // it later.
                    if (matchedContacts == null || matchedContacts.isEmpty()) {
                        activity.contactsRecyclerView.setVisibility(View.GONE);
                        activity.smsInstructionsLayout.setVisibility(View.GONE);
                    } else {
                        activity.contactsRecyclerView.setVisibility(View.VISIBLE);
                        activity.smsInstructionsLayout.setVisibility(View.GONE);

                        if (activity.contactsRecyclerView.getAdapter() instanceof ShareSMSAdapter) {
                            ArrayList<TypedItem> contactCollection = new ArrayList<>();
                            for (int i = 0; i < matchedContacts.size(); i++) {
                                contactCollection.add(new TypedItem(0, matchedContacts.get(i)));
                            }
                            ShareSMSAdapter shareSMSAdapter = (ShareSMSAdapter) activity.contactsRecyclerView.getAdapter();
                            // Replaces the adapter's items in place, keeping the list instance
                            // that the adapter was given in onCreate.
                            shareSMSAdapter.contacts.clear();
                            shareSMSAdapter.contacts.addAll(contactCollection);
                            shareSMSAdapter.notifyDataSetChanged();
                        }

                        if (activity.contactsRecyclerView.getAdapter() instanceof ShareSMSAdapter) {
                            String contactsCount = "(" + CTLangManager.getInstance().translateNumber(((ShareSMSAdapter)activity.contactsRecyclerView.getAdapter()).contacts.size()) + ")";
                            activity.contactsCountText.setText(contactsCount);
                        }
                    }
                } catch (Exception err) {
                    ActivityLogger.logErrorReport("CTShareSMSActivity updateShareSMSAdapter error :", err, true);
                }
            }
        }
    }

    /**
     * Shows progress before sending; the reply is routed to networkReqSuccessListener or
     * networkReqErrorListener under the type string given to fetch.
     */
    public final void requestShareSmsDetails() {
        try
        {
            // request get share SMS details
            showProgressDialog();

            HashMap<String, String> params = new HashMap<String, String>();
            // This request names its function with "f", while the update-share request uses
            // "Function".
            params.put("f", "GetShareSMSDetails");
            params.put("InvokeFrom", invokeFrom);

            ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
            apiRequest.fetch("Request Share SMS Details", Request.Priority.HIGH, 0, false, false);

        } catch (Exception err) {
            // If sending fails, the dialog is closed and both flags are set, as if the request had
            // finished and back were allowed.
            dismissProgressDialog();
            detailsFetched = true;
            canFinish = true;
            ActivityLogger.logErrorReport("CTShareSMSActivity getShareSMSDetailsRequest error :", err, true);
        }
    }

    @Override
    public final void networkReqSuccessListener(String reqID, String reqType, String responseStr)
    {
        // Either reply closes the shared progress dialog first, before MatchContactsTask may show
        // it again.
        dismissProgressDialog();
        if (reqType.equalsIgnoreCase("Request Share SMS Details"))
        {
            // response received for Get Share SMS Details
            try {
                detailsFetched = true;
                Gson gson = new Gson();
                GetShareSMSDetailsResponse response = gson.fromJson(responseStr, GetShareSMSDetailsResponse.class);
                // Status 1 with Navigation "keepsame" (any case) fills the screen and starts
                // contact matching; any other Navigation does nothing here, and statuses other
                // than 0 and 1 are ignored. A null Navigation throws and is only logged.
                if (response.Status == 1) {
                    // success
                    if ("keepsame".equals(response.Navigation.toLowerCase())) {
                        titleText.setText(response.TopMessage);
                        AppUtils.applyAppFont(titleText);

                        smsMessage = response.SMSMessage;
                        topMessage = response.TopMessage;

                        // The server's message is shown in the editable field, but Share sends
                        // smsMessage, not whatever the user types.
                        messageBodyInput.setText(smsMessage);

                        MatchContactsTask activityBgTask = new MatchContactsTask();
                        activityBgTask.activityRef = new WeakReference<>(this);
                        activityBgTask.contacts = response.ContactList;
                        activityBgTask.execute();
                    }
                } else if (response.Status == 0) {
                    // failure
                    ApiErrorDialogs.showApiError(activityContext, response.Message, response.Navigation);
                }
            } catch (Exception err) {
                ActivityLogger.logErrorReport("CTShareSMSActivity parseGetShareSMSDetailsResponse error :", err, true);
            }
        }
        else if(reqType.equalsIgnoreCase("Request Update User Share")) {
            // response received for update user share on server
            try {
                // Set before parsing, so even an unreadable reply unlocks back navigation.
                canFinish = true;
                Gson gson = new Gson();
                UpdateUserShareResponse response = gson.fromJson(responseStr, UpdateUserShareResponse.class);
                if (response.Status == 1) {
                    // success
                    if ("inbox".equals(response.Navigation.toLowerCase()) && !sendFromMyPhone) {
                        AppUtils.showToast(VVPollApp.instance.getApplicationContext(), response.Message, Toast.LENGTH_SHORT);
                        // Runs only in server mode with Navigation "inbox"; canFinish is already
                        // true here, so the back callback finishes the activity.
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                } else if (response.Status == 0) {
                    // failure
                    ApiErrorDialogs.showApiError(activityContext, response.Message, response.Navigation);
                }
            }
            catch (Exception err) {
                ActivityLogger.logErrorReport("CTShareSMSActivity parseUpdateUserShareResponse error :", err, true);
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String reqType, int errorStatus)
    {
        dismissProgressDialog();
        // Details errors only show dialogs and leave canFinish unchanged; errorStatus 1 picks the
        // no-internet dialog, anything else a generic one.
        if (reqType.equalsIgnoreCase("Request Share SMS Details")) {
            detailsFetched = true;
            if(errorStatus == 1) {
                ApiErrorDialogs.showDialog(activityContext, activityContext.getResources().getString(R.string.no_internet),
                        activityContext.getResources().getString(R.string.check_internet), activityContext.getResources().getString(R.string.ok),
                        "Connect", 24, false);
            } else {
                ApiErrorDialogs.showDialog(activityContext, "", "Share SMS Error, Please try after some time.",
                        activityContext.getResources().getString(R.string.ok), "Connect", 24, false);
            }
        } else {
            // Any other failed request type, here the update-share request, unlocks back
            // navigation.
            canFinish = true;
        }
    }

    /**
     * Shows which sending mode is active and fills the invite header from the launch extras. It
     * runs during onCreate, and it is public so the mode can be re-displayed after sendFromMyPhone
     * changes.
     */
    public final void refreshSendUi() {
        if(sendFromMyPhone) {
            PlaylistListBundleCreator.setTranslatedText(sendFromText, "Send From My Phone");
        } else {
            PlaylistListBundleCreator.setTranslatedText(sendFromText, "Allow MiraRen to send");
        }
        AppUtils.applyAppFont(sendFromText);

        PlaylistListBundleCreator.setTranslatedText(changeButton, "Change");
        AppUtils.applyAppFont(changeButton);

        // Set the invite FAB Icon
        if(thumbUrl != null && thumbUrl.length() != 0) {
            ImageLoader imageLoader = new ImageLoader(activityContext);
            imageLoader.load(thumbUrl, new ImageViewTarget(contactImage));
        }
        // Set the invite FAB Text
        if(contactName != null && contactName.length() != 0) {
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(contactName);
            AppUtils.applyAppFont(userNameText);
        } else {
            userNameText.setVisibility(View.GONE);
        }
    }
}
