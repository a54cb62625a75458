/*
 * Posts a ScreenshotTask over the stored view when run. The task gets a MessageAbuseListener built
 * from the same adapter, profile id and row position, and a new task is built and started on every
 * run.
 */
package com.miraren.profile;

import android.view.View;

import com.miraren.ScreenshotTask;

public final class AsyncLoadRunnable implements Runnable {

    public final FamilyFeedAdapter host;
    public final long profileId;

    public final int position;

    public final View view;

    public AsyncLoadRunnable(FamilyFeedAdapter host, View view, long profileId, int position) {
        this.host = host;
        this.view = view;
        this.profileId = profileId;
        this.position = position;
    }

    @Override
    public void run() {
        new ScreenshotTask(
                host.context, view, new MessageAbuseListener(host, profileId, position)
        ).execute();
    }
}
