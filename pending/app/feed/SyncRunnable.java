/*
 * Loads saved pending user actions. Only when some were loaded and marked saved does it hand a
 * SyncDialogTask for the activity to AppExecutors' main executor; otherwise the run has no effect.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;
import com.miraren.sync.PendingUserActions;

public final class SyncRunnable implements Runnable {
    public final MessageFeedActivity activity;

    public SyncRunnable(final MessageFeedActivity messageFeedActivity) {
        this.activity = messageFeedActivity;
    }

    @Override
    public final void run() {
        int constantDefault = MessageFeedActivity.CONSTANT_DEFAULT;
        PendingUserActions load = PendingUserActions.load();
        if (load != null && load.isSaved) {
            AppExecutors.getInstance().mainExecutor.execute(new SyncDialogTask(this.activity, load));
        }
    }
}
