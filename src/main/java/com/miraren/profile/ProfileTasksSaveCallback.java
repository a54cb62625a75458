/*
 * Handles the server reply to a profile save started by ProfileTasks. The one-argument error
 * callback and the success callback both close the progress indicator. Only a SaveProfileResponse
 * then goes on to record the edit time locally, clear the pending action for this profile and
 * action, and store the request time in shared preferences. It finishes by showing a toast and
 * moving to the updated profile.
 */
package com.miraren.profile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.miraren.ApiResponseListener;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.PendingUserActions;
import com.miraren.sync.InlineUserActionActivity;

import app.model.ProfileData;

public final class ProfileTasksSaveCallback implements ApiResponseListener {

    public final ProfileTasks owner;
    public final String action;
    public final Context context;

    public ProfileTasksSaveCallback(ProfileTasks owner, String action, Context context) {
        this.owner = owner;
        this.action = action;
        this.context = context;
    }

    @Override
    public void apiErrorListener(int errorCode) {
        owner.dismissProgress();
    }

    @Override
    public void apiSuccessListener(Object result) {
        ProfileTasks self = owner;
        long profileId = self.profileId;
        self.dismissProgress();
        // Any other result type is dropped silently once the progress indicator closes.
        if (result instanceof GetJSONResponseHelper.SaveProfileResponse) {
            ProfileData profileData = new ProfileData();
            // The ProfileData snapshot and the ReqTime preference each take their own
            // System.currentTimeMillis reading, so the two can differ slightly.
            profileData.saveData(profileId, System.currentTimeMillis());
            CTFileUtils.saveEditProfile(profileData);
            PendingUserActions.removeEditedAction(profileId, action);
            SharedPreferences prefs = VVPollApp.instance.getApplicationContext()
                    .getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE);
            long savedAt = System.currentTimeMillis();
            // A failure writing the preference is logged and does not stop the toast or the
            // navigation.
            try {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("ReqTime", savedAt);
                editor.apply();
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
            Context ctx = context;
            AppUtils.showToast(ctx, "Profile updated successfully.", Toast.LENGTH_SHORT);
            // When already on the profile screen, the profile reloads in place. From any other
            // context, the profile screen is opened with the action passed along.
            if (ctx instanceof ViewProfileActivity) {
                ((ViewProfileActivity) ctx).loadProfileAsync();
            } else {
                CTNavigation.openViewProfile(ctx, self.profileId, 1, false, action);
            }
            // This runs after the navigation above, so a InlineUserActionActivity closes only once the
            // profile screen has been requested.
            if (ctx instanceof InlineUserActionActivity)
                ((Activity) ctx).finish();
        }
    }

    @Override
    public void apiErrorListener(int errorCode, String errorData, String extra) {
        throw new kotlin.NotImplementedError();
    }
}
