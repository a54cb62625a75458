/*
 * Permission callback for MessageFeedActivity. Once access is allowed, the activity fetches
 * relations via contacts. A denial or a retry does nothing here, so no fallback or new prompt
 * starts from this listener.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;

import app.permissions.PermissionHelper;

public final class MessageFeedActionListener implements PermissionHelper.Callback {
    public final MessageFeedActivity activity;

    public MessageFeedActionListener(final MessageFeedActivity messageFeedActivity) {
        this.activity = messageFeedActivity;
    }

    @Override
    public final void onAllowed() {
        int constantDefault = MessageFeedActivity.CONSTANT_DEFAULT;
        this.activity.fetchRelationViaContacts();
    }

    @Override
    public final void onDenied() {
    }

    @Override
    public final void onRetry() {
    }
}
