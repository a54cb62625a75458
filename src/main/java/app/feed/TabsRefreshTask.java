/*
 * Calls the activity's updateFeedData once for each tab index from 0 up to the count minus 1. The
 * count is read once before the loop, and zero tabs means no calls.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;
import com.google.android.material.tabs.TabLayout;

public final class TabsRefreshTask implements Runnable {
    public final MessageFeedActivity activity;

    public TabsRefreshTask(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TabLayout tabLayout = activity.tabLayout;
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            activity.updateFeedData(i);
        }
    }
}
