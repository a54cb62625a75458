/*
 * Activity that shows a grid of photos being uploaded for a message and tracks the upload state of
 * each one. The photo list arrives as JSON in the "listImageInfo" extra. onResume either shows the
 * success dialog, when every photo already has status 2, or calls startUploads, which hands the
 * work to a PhotoUploadRunnable on the IO executor. Network results come in through the
 * NetworkListener methods, go through EventBus to this registered activity, and update the list,
 * the local photo-upload table and the buttons. When the shared launchCount reaches zero, the
 * screen either offers Retry or clears the table and reports success.
 */
package com.miraren.imgpicker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.CTNavigation;
import com.miraren.NotificationBuilder;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.matrimony.PaymentActivity;
import com.miraren.matrimony.TransactionStore;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.NotificationContent;
import com.miraren.preference.NotificationHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.dialog.AlertDialogHelper;
import app.feed.AppExecutors;
import app.layout.EdgeToEdgeHelper;
import app.layout.SpacingDecoration;
import app.layout.WindowInsetsHelper;
import app.model.PhotoUpload;
import app.network.NetworkListener;
import app.network.VolleyManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadImageInfoProgress
extends androidx.appcompat.app.AppCompatActivity
implements View.OnClickListener,
NetworkListener
{
    /**
     * Photos from the intent, indexed by the number at the end of each request tag; entries with
     * ctImageInfo.uploadStatus 1 are removed in onCreate, so these indices refer to the filtered
     * list.
     */
    public ArrayList<PhotoUpload> imageInfos;
    public UploadImageAdapter adapter;
    public TextView cancelButton;
    public TextView retryButton;
    /**
     * Self reference used by the inner classes for dialogs, logging and notifications.
     */
    public UploadImageInfoProgress activity;
    /**
     * Static flag set true in onCreate and onResume and false in onPause; when it is false,
     * results go out as a notification instead of a dialog.
     */
    public static boolean resumed = false;
    /**
     * Default EventBus, registered in onCreate and unregistered in onDestroy; while it is
     * registered, the network callbacks deliver their results through it.
     */
    public org.greenrobot.eventbus.EventBus eventBus;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.upload_imageinfo_progress);
        // Inset failures are logged and do not stop the screen from opening.
        try {
            WindowInsetsHelper.applyTopInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyBottomInsets(findViewById(R.id.imageInfoUploadList));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName().concat(" applyWindowInsets error:"), e, true);
        }
        EdgeToEdgeHelper.enable(this);

        eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        eventBus.register(this);

        activity = this;
        resumed = true;

        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        TextView toolbartitle = (TextView) findViewById(R.id.text_view_toolbar_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        cancelButton = findViewById(R.id.cancelAsync);
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.VISIBLE);
        PlaylistListBundleCreator.setTranslatedText(cancelButton,"Cancel");
        AppUtils.applyAppFont(cancelButton);

        retryButton = findViewById(R.id.retryAsync);
        retryButton.setOnClickListener(this);
        retryButton.setVisibility(View.GONE);
        PlaylistListBundleCreator.setTranslatedText(retryButton,"Retry");
        AppUtils.applyAppFont(retryButton);

        // Missing extras, or JSON that parses to null, cancels everything and shows "Invalid
        // Photos"; cancelUploads also finishes the activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String imageinfolistjson = extras.getString("listImageInfo");
            Gson gson = new Gson();
            Type type = new TypeToken<List<PhotoUpload>>() {}.getType();
            imageInfos = gson.fromJson(imageinfolistjson, type);

            if(imageInfos != null) {
                // Entries with ctImageInfo.uploadStatus 1 are logged and dropped, and n-- keeps
                // the loop on the same index after a removal; for example, statuses [1,1,0] lose
                // both leading entries, leaving only the third at index 0.
                for(int n=0;n<imageInfos.size();n++) {
                    if(imageInfos.get(n).ctImageInfo.uploadStatus == 1) {
                        ActivityLogger.logActivityEvent(activity,"ct_message_image_upload_error",true);
                        imageInfos.remove(n);
                        n--;
                    }
                }
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.imageInfoUploadList);
                // Three columns, with item_offset spacing applied through the decoration.
                GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);

                int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.item_offset);
                SpacingDecoration itemDecoration = new SpacingDecoration();
                itemDecoration.spacing = spacingInPixels;
                recyclerView.addItemDecoration(itemDecoration);

                recyclerView.setLayoutManager(mLayoutManager);

                // The adapter holds the same list object, so status changes made here appear after
                // notifyDataSetChanged.
                adapter = new UploadImageAdapter(0);
                adapter.activity = this;
                adapter.items = imageInfos;
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                cancelUploads();
                AppUtils.showToast(this,"Invalid Photos",Toast.LENGTH_LONG);
            }
        }
        else {
            cancelUploads();
            AppUtils.showToast(this,"Invalid Photos",Toast.LENGTH_LONG);
        }


        // Back finishes the screen with a transition instead of the default handling; uploads
        // already queued are not cancelled here.
        getOnBackPressedDispatcher().addCallback(this,
                new androidx.activity.OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        finish();
                        AppUtils.overrideTransition(2,activity);
                    }
                });
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        if(imageInfos != null) {
            // The loop stops at the first photo whose status is not 2, and reaching the end means
            // all are uploaded; for example, [2,2] ends with n = 2 and shows the dialog, while
            // [2,0] stops at n = 1 and starts uploads. An empty list also counts as done.
            int n=0;
            for(n=0;n<imageInfos.size();n++) {
                if(imageInfos.get(n).ImageUploadStatus != 2)
                    break;
            }
            if(n >= imageInfos.size()) {
                // Clears the notification shown under the same fixed id that sendNotification
                // uses.
                NotificationBuilder.dismissInboxNotification(54378);
                showResultDialog("Photos Uploaded Successfully");
                return;
            }
        }
        startUploads();
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel asks for confirmation first; only the confirm action runs cancelUploads.
        if (id == R.id.cancelAsync) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
            try {
                alertDialogHelper.listener = new AlertDialogHelper.DialogListener(){
                    @Override
                    public void onConfirm() { cancelUploads(); }
                    @Override
                    public void onCancelClicked() { }
                    @Override
                    public void onDismiss() {}
                };
            } catch (ClassCastException e) { }
            alertDialogHelper.showAlert("Cancel Upload","Do you really want to cancel ?","Yes","No",true,false);
        } else if (id == R.id.retryAsync) {
            // Retry hides itself and restarts the uploads; startUploads does nothing while
            // launchCount is above zero.
            retryButton.setVisibility(View.GONE);
            startUploads();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Resets the shared launchCount, cancels pending Volley requests tagged
     * "MessagePhotoUpload;<index>" for every list index, deletes all saved photo-upload rows and
     * closes the screen.
     */
    public final void cancelUploads() {
        VVPollApp.instance.launchCount = 0;
        if(imageInfos != null)
            for(int j= 0;j<imageInfos.size();j++)
                VolleyManager.getInstance().cancelPendingRequests("MessagePhotoUpload;" + String.valueOf(j));
        AppDatabase.getInstance().deletePhotoUploads();
        finish();
    }

    public final void startUploads() {
        // Guards against starting while requests are still counted as in flight; each network
        // callback decrements launchCount, and cancelUploads resets it.
        if(VVPollApp.instance.launchCount > 0)
            return;

        // every photo not yet uploaded (status 2) goes back to status 0
        for(int n=0;n<imageInfos.size();n++) {
            PhotoUpload imageInfo = imageInfos.get(n);
            if(imageInfo.ImageUploadStatus != 2) {
                imageInfo.ImageUploadStatus = 0;
            }
        }

        // Redraws the grid so the reset statuses show before the runnable starts.
        adapter.notifyDataSetChanged();

        AppExecutors.getInstance().ioExecutor.execute(new PhotoUploadRunnable(this));
    }

    /**
     * Event that carries a success response from the network callback to the EventBus subscriber.
     */
    public final class ResponseEvent {

        public final String key;
        public final String tag;
        public final String response;

        public ResponseEvent(String key, String tag, String response) {
            this.key = key;
            this.tag = tag;
            this.response = response;
        }
    }

    /**
     * Event that carries the tag of a failed request to the subscriber.
     */
    public final class ErrorEvent {

        public final String tag;

        public ErrorEvent(String tag, int err) {
            this.tag = tag;
        }
    }

    /**
     * EventBus subscribers; with the default posting thread mode they run on the thread that
     * posted, before post returns.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ResponseEvent event) {
        handleUploadResponse(event.tag, event.response);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ErrorEvent event) {
        markUploadFailed(event.tag);
    }

    public final void handleUploadResponse(String tag, String response) {
        // The photo index is the text after the last ';' in the tag; for example,
        // "MessagePhotoUpload;2" gives index 2.
        int n = Integer.parseInt(tag.substring(tag.lastIndexOf(';') + 1));
        try {
            Gson gson = new Gson();
            GetJSONResponseHelper.MessagePhotoUploadResponse uploadPhotoResponse =
                    gson.fromJson(response,
                            GetJSONResponseHelper.MessagePhotoUploadResponse.class);
            // Status 0 with KeepSame marks the photo failed (3), and status 1 with KeepSame marks
            // it uploaded (2), in both the list and the database; any other combination leaves the
            // photo unchanged.
            if(uploadPhotoResponse.Status == 0) {
                if(uploadPhotoResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    imageInfos.get(n).IsUploaded = 0;
                    imageInfos.get(n).ImageUploadStatus = 3;
                    AppDatabase.getInstance().updatePhotoUploadStatus(
                            3,
                            imageInfos.get(n).ImageUrl,"");
                }
            } else if(uploadPhotoResponse.Status == 1) {
                if(uploadPhotoResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    imageInfos.get(n).IsUploaded = 1;
                    imageInfos.get(n).ImageUploadStatus = 2;
                    AppDatabase.getInstance().markPhotoUploaded(
                            imageInfos.get(n).ImageUrl);
                    AppDatabase.getInstance().updatePhotoUploadStatus(
                            2,
                            imageInfos.get(n).ImageUrl,"");
                }
            }
        } catch(Exception ex) {
            // A response that fails to parse, including one with a null Navigation, marks the
            // photo failed.
            imageInfos.get(n).IsUploaded = 0;
            imageInfos.get(n).ImageUploadStatus = 3;
            AppDatabase.getInstance().updatePhotoUploadStatus(
                    3,
                    imageInfos.get(n).ImageUrl,"");
        }

        // The summary runs once launchCount is zero or below. If getAllImagestoUpload(0) still
        // returns rows, Retry is shown, and a paused screen also gets an error notification that
        // reopens this activity.
        if(VVPollApp.instance.launchCount <= 0) {
            if(AppDatabase.getInstance().getAllImagestoUpload(0).size() > 0) {
                if(!resumed)
                    sendNotification(activity,
                            "Message Post Error",UploadImageInfoProgress.class);
                retryButton.setVisibility(View.VISIBLE);
            } else {
                // Nothing is left to upload, so the rows are deleted and Cancel is hidden; success
                // then goes to a notification when paused or to a dialog when resumed.
                AppDatabase.getInstance().deletePhotoUploads();
                cancelButton.setVisibility(View.GONE);
                if(!resumed) {
                    // The first photo's reqType picks the notification target: 0 opens
                    // WebViewActivityKT, 1 opens MessageFeedActivity, and any other value sends
                    // nothing; an empty list defaults to 0.
                    int reqType = 0;
                    if(imageInfos != null && imageInfos.size() > 0)
                        reqType = imageInfos.get(0).reqType;
                    switch(reqType) {
                        case 0:
                            sendNotification(activity,
                                    "Photos uploaded Successfully",WebViewActivityKT.class);
                            break;
                        case 1:
                            sendNotification(activity,
                                    "Photos uploaded Successfully",MessageFeedActivity.class);
                    }
                }
                else
                    showResultDialog("Photos uploaded Successfully");
            }
        }

        // Redraws the grid every time, whether or not the summary ran.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void networkReqErrorListener(String tag, int error) {
        // Each callback decrements the shared count before handling, so the summary check inside
        // the handler sees the updated value.
        VVPollApp.instance.launchCount--;
        boolean eventNotHandled = true;
        // When eventBus.hasSubscriberForEvent(ErrorEvent.class) is true the event goes to eventBus.post. Otherwise
        // markUploadFailed runs here, so exactly one path handles each error.
        if (eventBus.hasSubscriberForEvent(ErrorEvent.class)) {
            eventBus.post(new ErrorEvent(tag, error));
            eventNotHandled = false;
        }
        if (eventNotHandled) {
            markUploadFailed(tag);
        }
    }

    @Override
    public final void networkReqSuccessListener(String key, String tag, String response) {
        VVPollApp.instance.launchCount--;
        boolean eventNotHandled = true;
        // Same routing as the error path: through EventBus when a subscriber is registered,
        // otherwise by a direct call.
        if (eventBus.hasSubscriberForEvent(ResponseEvent.class)) {
            eventBus.post(new ResponseEvent(key, tag, response));
            eventNotHandled = false;
        }
        if (eventNotHandled) {
            handleUploadResponse(tag, response);
        }
    }

    /**
     * Marks the photo at the tag's index as failed in memory and in the database; once launchCount
     * is at or below zero with photos still pending, Retry appears, plus a notification if the
     * screen is paused.
     */
    public final void markUploadFailed(String tag) {
        int n = Integer.parseInt(tag.substring(tag.lastIndexOf(';') + 1));

        imageInfos.get(n).IsUploaded = 0;
        imageInfos.get(n).ImageUploadStatus = 3;

        AppDatabase.getInstance().updatePhotoUploadStatus(
                3,
                imageInfos.get(n).ImageUrl,"");

        if(VVPollApp.instance.launchCount <= 0
                && AppDatabase.getInstance().getAllImagestoUpload(0).size() > 0) {
            if(!resumed)
                sendNotification(activity,
                        "Message Post Error",
                        UploadImageInfoProgress.class);
            retryButton.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a notification whose tap opens target, using one fixed id for both the PendingIntent
     * request code and the notification, so a newer notification replaces the older one.
     */
    public final void sendNotification(UploadImageInfoProgress activity, String title, Class target) {
        try {
            Intent intent = new Intent(activity, target);
            // Reopening this activity needs the current list, so it is serialized back into the
            // same "listImageInfo" extra that onCreate reads.
            if(target == UploadImageInfoProgress.class) {
                Gson gson = new Gson();
                String stringData = gson.toJson(imageInfos);
                intent.putExtra("listImageInfo", stringData);
            } else if(target == WebViewActivityKT.class) {
                TransactionStore paymentSession  = TransactionStore.loadTransaction();
                // A saved transaction with membership options and the reference "MessagePay"
                // redirects the tap to PaymentActivity; otherwise the intent carries a
                // static-content page request with the getTenMinuteKey value under RightNow.
                if(paymentSession.membershipOptions.size() > 0 && paymentSession.transactionRef.equals("MessagePay")) {
                    intent.setClass(activity, PaymentActivity.class);
                    Gson gson = new Gson();
                    String lsMembershipOptions = gson.toJson(paymentSession.membershipOptions);
                    intent.putExtra("lsMembershipOptions", lsMembershipOptions);
                    intent.putExtra("action", "");
                    intent.putExtra("TransactionType",paymentSession.transactionRef);
                    intent.putExtra("ProfileID",0);
                } else {
                    HashMap<String, String> param2 = new HashMap<>();
                    param2.put("RightNow", AppUtils.getTenMinuteKey());
                    param2.put("Content", "NewMessageConfirmation");
                    intent.putExtra("title", "New Message");
                    intent.putExtra("url", "https://www.app-portal.example/GetStaticContent.aspx");
                    intent.putExtra("params", param2);
                }
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
            // request code, FLAG_ONE_SHOT lets it fire once, and FLAG_IMMUTABLE is required when
            // targeting newer Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    activity, 54378, intent,
                    PendingIntent.FLAG_ONE_SHOT| PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
            NotificationContent notificationContent = new NotificationContent(activity);
            notificationContent.bindBigText(title, CTLangManager.getInstance().translate(title));
            Notification notification = new NotificationBuilder(activity).buildNotification(notificationContent,pendingIntent);
            NotificationHelper notificationHelper = new NotificationHelper(VVPollApp.instance.getApplicationContext());
            notificationHelper.show(54378, notification);
        }
        catch(Exception e) {
            // Any failure while building or showing the notification is logged, not thrown.
            ActivityLogger.logErrorReport("UploadImageInfoProgress sendNotification error:",e,true);
        }
    }

    /**
     * Shows a non-cancelable dialog with the result text; Ok routes the user according to the
     * first photo's reqType.
     */
    public final void showResultDialog(String result) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
        alertDialogHelper.cancelable = false;
        try {
            alertDialogHelper.listener = new AlertDialogHelper.DialogListener(){
                @Override
                public void onConfirm() {
                    int reqType = 0;
                    if(imageInfos != null && imageInfos.size() > 0)
                        reqType = imageInfos.get(0).reqType;
                    switch(reqType) {
                        case 0:
                            // For reqType 0, a pending "MessagePay" transaction with membership
                            // options opens payment, and anything else opens the new-message
                            // confirmation page; both paths finish this screen.
                            TransactionStore paymentSession  = TransactionStore.loadTransaction();
                            if(paymentSession.membershipOptions.size() > 0 &&
                                    paymentSession.transactionRef.equals("MessagePay")) {
                                CTNavigation.openPayment(activity,"",0L,
                                        paymentSession.membershipOptions,
                                        paymentSession.transactionRef,paymentSession.transactionRef);
                                finish();
                            } else {
                                CTNavigation.openStaticContent(activity,"New Message","NewMessageConfirmation","msg_confirmation");
                                finish();
                            }
                            break;
                        case 1:
                            // For reqType 1, a positive MessageRequestID on the first photo opens
                            // the profile view and finishes; otherwise the back dispatcher runs,
                            // which finishes the screen through the callback registered in
                            // onCreate.
                            long requestId = 0;
                            if(imageInfos != null && imageInfos.size() > 0)
                                requestId = imageInfos.get(0).MessageRequestID;
                            if(requestId > 0) {
                                CTNavigation.openViewProfile(activity, requestId, 2, true, "upload_photo_album");
                                finish();
                            } else {
                                getOnBackPressedDispatcher().onBackPressed();
                            }
                    }
                }
                @Override
                public void onCancelClicked() { }
                @Override
                public void onDismiss() {
                }
            };
        } catch (ClassCastException e) { }
        alertDialogHelper.showAlert("",result,"Ok","No",false,false);
    }
}
