/*
 * Handles the save-profile API reply for EditActionActivity, and every reply first dismisses the
 * progress dialog. Errors show a no-internet toast only for code 1. A SaveProfileResponse saves
 * the profile's edit time, removes the pending edit action, stores the request time, shows a
 * toast, and finishes with RESULT_OK carrying the profile id and action.
 */
package com.miraren.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.miraren.ApiResponseListener;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.PendingUserActions;

import app.model.ProfileData;

public final class SaveProfileCallback implements ApiResponseListener {

    public final EditActionActivity activity;

    public SaveProfileCallback(EditActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apiErrorListener(int error, String title, String errorResponse) {
        // The titled form is handled like the bare code.
        apiErrorListener(error);
    }

    @Override
    public void apiErrorListener(int error) {
        EditActionActivity act = activity;
        EditActionActivity.dismissProgressDialog(act);
        // Handle connection errors
        if (error == 1) {
            AppUtils.showToast(act, act
                    .getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void apiSuccessListener(Object response) {
        EditActionActivity act = activity;
        EditActionActivity.dismissProgressDialog(act);
        // Any other response type leaves the activity open, with only the dialog dismissed.
        if (response instanceof GetJSONResponseHelper.SaveProfileResponse) {
            // Update profile time-stamp
            ProfileData profile = new ProfileData();
            profile.saveData(act.profileId, System.currentTimeMillis());
            CTFileUtils.saveEditProfile(profile);

            // Removed after the edit time is saved, keyed by the same profile id and action that
            // go into the result intent.
            PendingUserActions.removeEditedAction(act.profileId, act.action);

            // Mark last request time
            SharedPreferences sharedPref = VVPollApp.instance.getApplicationContext().getSharedPreferences(
                    "CTMatrimony", Context.MODE_PRIVATE);
            long timeStamp = System.currentTimeMillis();
            try {
                SharedPreferences.Editor editor = sharedPref.edit();
                // ReqTime holds the epoch milliseconds of this success; a failure here is only
                // logged, and the toast and result still follow.
                editor.putLong("ReqTime", timeStamp);
                editor.apply();
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }

            // The toast is shown on act.activity, not on act, with a fixed English message.
            AppUtils.showToast(act.activity, "Profile updated successfully.", Toast.LENGTH_SHORT);

            // Set result back to parent activity
            Intent resultIntent = new Intent();
            resultIntent.putExtra("UserProfileID", act.profileId);
            resultIntent.putExtra("action", act.action);
            // The result is set before finish, so the caller receives RESULT_OK with UserProfileID
            // and action.
            act.setResult(Activity.RESULT_OK, resultIntent);
            act.finish();
        }
    }

}
