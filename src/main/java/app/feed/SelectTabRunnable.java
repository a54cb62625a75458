/*
 * Runnable that selects the tab at tabIndex in the activity's tabLayout when it runs, so a caller
 * can post the selection to run later. It does nothing if tabLayout is null or if getTabAt returns
 * null for an out-of-range index.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Runnable to select a specific tab position in MessageFeedActivity.
 */
public final class SelectTabRunnable implements Runnable {

    public final MessageFeedActivity activity;
    public final int tabIndex;

    public SelectTabRunnable(MessageFeedActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        MessageFeedActivity a = activity;
        int pos = tabIndex;
        if (a.tabLayout != null) {
            TabLayout.Tab tab = a.tabLayout.getTabAt(pos);
            if (tab != null) {
                tab.select();
            }
        }
    }
}
