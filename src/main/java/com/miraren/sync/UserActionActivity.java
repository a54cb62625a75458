/*
 * onCreate parses a PendingUserActions from the "UserAction" JSON extra with Gson and closes at
 * once if there is none. showUserAction then fills in the message, image and button label from
 * that object's fields. onClick serves both the button and the image: it logs the action type and
 * then dispatches on editAction. Only invite, share, message and unrecognised actions mark the
 * action edited, save it and close the screen. Display, photo, profile, tree and matrimony start
 * other flows and leave both the screen and the stored action unchanged. A failure anywhere in
 * onClick is logged and the screen stays open.
 */
package com.miraren.sync;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CTNavigation;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.profile.ProfileTasks;
import com.miraren.profile.ProgressDialogCallback;
import com.miraren.translation.CTLangManager;

import java.util.HashMap;

import app.dialog.AlertDialogHelper;
import app.feed2.ShareSuvicharTask;
import app.network.ImageLoader;
import app.permissions.PermissionHelper;
import app.share.ContactInviteHelper;
import base.BaseActivity;

/**
 * Shows one pending user action (CTNavigation.openUserAction, for the actions that
 * InlineUserActionActivity does not edit in place) with its text and image, and carries it out
 * from the action button the way the feed's user-action card does.
 */
public class UserActionActivity extends BaseActivity implements View.OnClickListener {
    public Context context;
    public ImageView personImage;
    public TextView messageView;
    public Button actionButton;
    public PendingUserActions userAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_action);
        context = this;

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        TextView titleView = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        // The back arrow's handling is given to BackClickListener, which receives this activity.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        personImage = findViewById(R.id.img_person);
        messageView = findViewById(R.id.txt_message);
        actionButton = findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        // The picture shares the button's handler. When editAction is empty the button is hidden
        // but the picture can still be tapped; that tap reaches the default branch and saves the
        // action as edited.
        personImage.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        // The title falls back to the app name when there are no extras or no "title" extra. The
        // result is translated like any other title.
        String title = AppUtils.getAppName(this);
        if (extras != null) {
            title = extras.getString("title", title);
            String json = extras.getString("UserAction");
            if (json != null) {
                userAction = new Gson().fromJson(json, PendingUserActions.class);
            }
        }
        titleView.setText(CTLangManager.getInstance().translate(title));
        AppUtils.applyAppFont(titleView);

        // Finishing here, before showUserAction, stops setup from reading fields of a missing
        // action.
        if (userAction == null) {
            finish();
            return;
        }
        showUserAction();
    }

    private void showUserAction() {
        // showUserAction expects pendingValue, pendingPlaceId and editAction to be non-null,
        // because each is tested only by its length.
        if (userAction.pendingValue.length() != 0) {
            messageView.setText(userAction.pendingValue);
            messageView.setVisibility(View.VISIBLE);
            AppUtils.applyAppFont(messageView);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // The image url travels in pendingPlaceId, as for the feed card's avatar.
        if (userAction.pendingPlaceId.length() != 0) {
            ImageLoader loader = new ImageLoader(this);
            // The callback receives both the loader and the target view, which the image is
            // presumably loaded into.
            loader.load(userAction.pendingPlaceId, new ImageLoadCallback(this, loader, personImage));
        } else {
            // With no URL, the default profile drawable is shown.
            AppUtils.setImageResourceSafe(this, R.drawable.ic_profile, personImage);
        }

        if (userAction.editAction.length() == 0) {
            actionButton.setVisibility(View.GONE);
            return;
        }
        String label;
        // Matching ignores case, so "Photo" shows "Change Photo". An unrecognised action shows its
        // own text, which is then passed through translation. "share" and "display" get the same
        // label but do different things in onClick.
        switch (userAction.editAction.toLowerCase()) {
            case "invite":
                label = "Invite";
                break;
            case "photo":
                label = "Change Photo";
                break;
            case "share":
            case "display":
                label = "Share";
                break;
            case "message":
                label = "New Message";
                break;
            case "tree":
                label = "Add Family Members";
                break;
            case "matrimony":
                label = "Matrimony Profile";
                break;
            case "profile":
                label = "Edit Profile";
                break;
            default:
                label = userAction.editAction;
                break;
        }
        actionButton.setText(CTLangManager.getInstance().translate(label));
        AppUtils.applyAppFont(actionButton);
        actionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (userAction == null) return;
        try {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("action_type", userAction.editAction);
            // The tap is logged before dispatch, so it is recorded even when the branch below
            // throws.
            ActivityLogger.logUserActivity("ct_user_action", paramsMap, false, false);

            boolean actionTaken = false;
            // The display action shares pendingValue through ShareSuvicharTask and is not saved as
            // edited.
            if (userAction.editAction.equalsIgnoreCase("display")) {
                new ShareSuvicharTask(this, userAction.pendingValue).execute(new Void[0]);
            } else {
                // ProfileTasks is bound to the action's profileId for the profile branches below.
                ProfileTasks profileTasks = new ProfileTasks(this, userAction.profileId);
                switch (userAction.editAction.toLowerCase()) {
                    case "photo":
                        // Storage permission is requested first, and ProgressDialogCallback wraps
                        // profileTasks for that request.
                        new PermissionHelper(this, new ProgressDialogCallback(profileTasks)).requestStorage();
                        break;
                    case "profile":
                        profileTasks.editProfile(true);
                        break;
                    case "tree":
                        profileTasks.addFamilyMembers();
                        break;
                    case "matrimony":
                        profileTasks.editMatrimonyProfile(0);
                        break;
                    case "invite":
                        ContactInviteHelper.inviteContact(this, userAction.profileId);
                        actionTaken = true;
                        break;
                    case "share":
                        AppUtils.shareApp(this);
                        actionTaken = true;
                        break;
                    case "message":
                        // With no session token, a login alert is shown and its buttons are
                        // handled by RedirectListener. actionTaken is set in both cases.
                        if (VVPollApp.instance.getSessionPrefs().hasToken()) {
                            CTNavigation.openSendMessage(this, null, "UserActionMessage");
                        } else {
                            AlertDialogHelper alert = new AlertDialogHelper(this);
                            alert.listener = new RedirectListener(this);
                            alert.showAlert("New Message", "Please Login to Send New Message", "Login", "Cancel", true, false);
                        }
                        actionTaken = true;
                        break;
                    default:
                        // An unrecognised action counts as carried out, so it is saved as edited
                        // and the screen closes.
                        actionTaken = true;
                        break;
                }
            }
            // As on the feed card, a carried-out action is saved as edited.
            if (actionTaken) {
                userAction.isEdited = true;
                userAction.isSaved = false;
                // The flags are set before save, so the stored copy carries them.
                PendingUserActions.save(userAction);
                finish();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("UserActionActivity onClick error :", e, true);
        }
    }
}
