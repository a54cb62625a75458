/*
 * Opens the feed chosen by intent extras. A present default_feed_type string selects by tab and
 * that type; otherwise the tab and inner tab go to selectTabWithDefaults with fixed 0 and 12.
 * Missing int extras read as 0.
 */
package app.feed;

import android.content.Intent;

import com.miraren.inbox.MessageFeedActivity;

public final class OpenFeedTask implements Runnable {
    public final Intent intent;
    public final MessageFeedActivity activity;

    public OpenFeedTask(Intent intent, MessageFeedActivity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (intent.getStringExtra("default_feed_type") != null) {
            activity.selectFeedType(intent.getIntExtra("default_tab", 0),
                    intent.getStringExtra("default_feed_type"), false);
        } else {
            MessageFeedActivity.selectTabWithDefaults(activity,
                    intent.getIntExtra("default_tab", 0),
                    intent.getIntExtra("default_inner_tab", 0), 0, 12);
        }
    }
}
