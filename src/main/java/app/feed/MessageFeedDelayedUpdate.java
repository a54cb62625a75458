/*
 * Runnable that calls the activity's updateFeedData for a fixed position, so the update can be
 * posted or delayed instead of run at once.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;

public final class MessageFeedDelayedUpdate implements Runnable {
    public final MessageFeedActivity activity;
    public final int position;

    public MessageFeedDelayedUpdate(MessageFeedActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        activity.updateFeedData(position);
    }
}
