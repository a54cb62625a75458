/*
 * Handles a back tap on a ViewTreeActivity by clearing its messages, then finishing it when other
 * activities lie below it in the task, or else turning on feed auto-refresh and opening the
 * message feed.
 */
package com.miraren.tree;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.CTNavigation;
import com.miraren.VVPollApp;

public final class BackClickListener implements View.OnClickListener {
    public final ViewTreeActivity activity;

    public BackClickListener(ViewTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.clearMessages();
        if (!activity.isTaskRoot()) {
            activity.finish();
            AppUtils.overrideTransition(2, activity.hostActivity);
        } else {
            VVPollApp.setAutoRefreshFeed(true);
            CTNavigation.openMessageFeedClearTop(activity.hostActivity, 2, "back");
        }
    }
}
