/*
 * On every touch event on the mic view, hides the activity's keyboard and requests microphone
 * permission. SpeechPermissionCallback receives the touch action so it can react once the
 * permission is settled. onTouch returns false on both paths, so the touch is never consumed.
 */
package com.miraren;

import android.view.MotionEvent;
import android.view.View;

import app.permissions.PermissionHelper;

public final class MicTouchListener implements View.OnTouchListener {
    public final CommClassificationActivity activity;

    public MicTouchListener(CommClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The action is not filtered, so each event of a gesture, such as down and then up, starts
        // its own request.
        int action = motionEvent.getAction();
        try {
            activity.hideKeyboard();
            PermissionHelper permissionHelper = new PermissionHelper(activity.activity, new SpeechPermissionCallback(activity, action));
            permissionHelper.hasRequested = true;
            permissionHelper.requestMicrophone();
            return false;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity checkMicrophonePermissions error:", e, true);
            return false;
        }
    }
}
