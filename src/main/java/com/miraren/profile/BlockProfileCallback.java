/*
 * Dialog listener for a block confirmation. On confirm it adds the shown profile's ID to the
 * blocked-profile string in VVPollApp.prefs, shows a toast and finishes the activity. Cancel and
 * dismiss do nothing.
 */
package com.miraren.profile;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.dialog.AlertDialogHelper;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

/** Callback to persist blocked-profile state after block action. */
public final class BlockProfileCallback implements AlertDialogHelper.DialogListener {
    public final ViewProfileActivity activity;

    public BlockProfileCallback(
            ViewProfileActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onConfirm() {
        ViewProfileActivity activity = this.activity;
        GetJSONResponseHelper.GetBasicProfileResponse response = activity.profileResponse;
        // With no loaded profile response, confirming does nothing and the activity stays open.
        if(response != null) {
            String profileId = String.valueOf(response.ProfileID);
            String blockProfiles = VVPollApp.getBlockedProfiles();
            // The new ID goes first, joined by a semicolon, e.g. ID 42 with stored "7;9" gives
            // "42;7;9". No duplicate check is made, so blocking the same profile twice stores its
            // ID twice.
            String profiles = profileId + ';' + blockProfiles;
            SharedPreferences.Editor editor = VVPollApp.prefs.edit();
            editor.putString("BlockedProfiles", profiles);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
            AppUtils.showToast(activity.activity, "This Profile has been blocked", Toast.LENGTH_SHORT);
            activity.finish();
        }
    }

    @Override
    public void onDismiss() {
    }
}
