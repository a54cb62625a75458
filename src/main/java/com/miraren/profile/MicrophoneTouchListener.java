/*
 * On each touch of the control, hides the keyboard and starts a microphone permission request
 * whose callback receives the activity and the touch action.
 */
package com.miraren.profile;

import android.view.MotionEvent;
import android.view.View;

import com.miraren.ActivityLogger;

import app.permissions.PermissionHelper;

public final class MicrophoneTouchListener implements View.OnTouchListener {
    public final ListMembersActivity activity;

    public MicrophoneTouchListener(ListMembersActivity listMembersActivity) {
        this.activity = listMembersActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ListMembersActivity activity = this.activity;
        int action = motionEvent.getAction();
        try {
            activity.hideKeyboard();
            PermissionHelper permissionHelper = new PermissionHelper(activity.activity, new MicPermissionCallback(activity, action));
            permissionHelper.hasRequested = true;
            permissionHelper.requestMicrophone();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity checkMicrophonePermissions error:", e, true);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs; a request is started for every event, down and up alike.
        return false;
    }
}
