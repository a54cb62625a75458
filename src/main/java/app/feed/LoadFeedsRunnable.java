/*
 * Background load for the message feed. With refresh set, it replaces the activity's feed list
 * with the result of the database's my-community feeds query, called with 0, "200" and true. A
 * failed read is logged and the previous list is kept.
 */
package app.feed;

import com.miraren.AppDatabase;
import com.miraren.ActivityLogger;
import com.miraren.inbox.MessageFeedActivity;

public final class LoadFeedsRunnable implements Runnable {
        public final boolean refresh;
        public final MessageFeedActivity activity;
        public final int page;

        public LoadFeedsRunnable(boolean refresh, MessageFeedActivity activity, int page) {
            this.refresh = refresh;
            this.activity = activity;
            this.page = page;
        }

        @Override
        public void run() {
            if(refresh) {
                try {
                    activity.feedList = AppDatabase.getInstance().getMyCommFeeds(
                            0L, "200", true);
                } catch (java.lang.Exception ex) {
                    ActivityLogger.logErrorReport("loadFeeds error :", ex, true);
                }
            }
            // Posted whether the refresh ran, failed or was skipped, so the page update always
            // reaches the main thread.
            AppExecutors.getInstance().mainExecutor.execute
                    (new MessageFeedDelayedUpdate(activity, page));
        }
    }
