/*
 * Runnable that opens the user-action screen for a set of pending user actions. It passes the
 * activity's activity field as the owner, the app_name string read from the activity's resources,
 * the pending actions object and its editAction.
 */
package app.feed;

import com.miraren.CTNavigation;
import com.miraren.R;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.sync.PendingUserActions;

public final class SyncDialogTask implements Runnable {
    public final MessageFeedActivity activity;
    public final PendingUserActions syncInfo;

    public SyncDialogTask(MessageFeedActivity messageFeedActivity, PendingUserActions pendingUserActions) {
        this.activity = messageFeedActivity;
        this.syncInfo = pendingUserActions;
    }

    @Override
    public final void run() {
        MessageFeedActivity messageFeedActivity = this.activity;
        // The owner passed to navigation is the activity's own activity field; the activity itself
        // is used only to read resources.
        MessageFeedActivity ownerActivity = messageFeedActivity.activity;
        MessageFeedActivity messageFeedActivity2 = this.activity;
        String appName = messageFeedActivity2.getResources().getString(R.string.app_name);
        PendingUserActions pendingUserActions2 = this.syncInfo;
        CTNavigation.openUserAction(ownerActivity, appName, pendingUserActions2, pendingUserActions2.editAction);
    }
}
