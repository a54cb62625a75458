/*
 * Permission callback for voice search in the member list. Once microphone access is granted it
 * starts or stops the activity's speech recognizer according to the touch action it was built
 * with. When access is denied it shows a toast asking for microphone access, and a retry does
 * nothing.
 */
package com.miraren.profile;

import android.view.MotionEvent;
import android.widget.Toast;

import app.permissions.PermissionHelper;
import com.miraren.AppUtils;
import com.miraren.R;

/** Mic permission callback — starts/stops voice search listener. */
public final class MicPermissionCallback implements PermissionHelper.Callback {

    public final ListMembersActivity activity;
    /** 0 = start listening, 1 = stop listening. */
    public final int action;

    public MicPermissionCallback(
            ListMembersActivity activity,
            int action
    ) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onAllowed() {
        ListMembersActivity activity = this.activity;
        // An action other than ACTION_UP or ACTION_DOWN does nothing here.
        if(action == MotionEvent.ACTION_UP) {
            activity.speechRecognizer.stopListening();
        }
        if(action == MotionEvent.ACTION_DOWN) {
            // The mic icon is changed before listening starts.
            activity.micButton.setImageResource(R.drawable.ic_mic_black_24dp);
            activity.speechRecognizer.startListening(activity.speechIntent);
        }
    }

    @Override
    public void onDenied() {
        ListMembersActivity activity = this.activity;
        // The app name comes from AppUtils.getAppName, so the message names the running app.
        AppUtils.showToast(activity.activity, "To search profiles, allow " + AppUtils.getAppName(activity.activity) + " access to your microphone.\n", Toast.LENGTH_SHORT);
    }

    @Override
    public void onRetry() {
    }
}
