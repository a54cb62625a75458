/*
 * When run, starts a ScreenshotTask on the given view for the profile activity's host activity.
 * Its callback is a ProfileAbuseListener built from the same activity and path parts.
 */
package com.miraren.profile;

import android.view.View;

import com.miraren.ScreenshotTask;

import java.util.ArrayList;

public final class AbuseScreenshotRunnable implements Runnable {
    public final ViewProfileActivity activity;
    public final View view;
    public final ArrayList pathParts;
    public AbuseScreenshotRunnable(ViewProfileActivity activity, View view, ArrayList pathParts) {
        this.activity = activity;
        this.view = view;
        this.pathParts = pathParts;
    }
    @Override public final void run() {
        ViewProfileActivity hostActivity = activity.activity;
        ProfileAbuseListener callback =
                new ProfileAbuseListener(activity, pathParts);
        // execute receives an empty Void array, so the task gets its view and callback only
        // through its constructor.
        new ScreenshotTask(hostActivity, view, callback)
                .execute(new Void[]{});
    }
}
