/*
 * Runnable that tells the feed adapter one row changed, at the position given at construction, and
 * passes the list as the change payload.
 */
package app.feed;

import java.util.ArrayList;

public final class MessageFeedListLoadedTask implements Runnable {
    public final MessageFeedAdapter owner;
    public final int position;
    public final ArrayList list;

    public MessageFeedListLoadedTask(MessageFeedAdapter listUpdater, int position, ArrayList list) {
        this.owner = listUpdater;
        this.position = position;
        this.list = list;
    }

    @Override
    public final void run() {
        owner.notifyItemChanged(position, list);
    }
}
