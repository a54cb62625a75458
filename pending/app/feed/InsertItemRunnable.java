/*
 * Deferred adapter update: when run, it asks the updater's adapter to rebind the row at the stored
 * position, passing the stored list as the partial-update payload.
 */
package app.feed;

import java.util.ArrayList;

public final class InsertItemRunnable implements Runnable {
    public final ArrayList<Object> items;
    public final int position;
    public final MessageFeedAdapter.Updater owner;

    public InsertItemRunnable(MessageFeedAdapter.Updater updater, int position, ArrayList<Object> arrayList) {
        this.owner = updater;
        this.position = position;
        this.items = arrayList;
    }

    @Override
    public void run() {
        this.owner.adapter.notifyItemChanged(this.position, this.items);
    }
}
