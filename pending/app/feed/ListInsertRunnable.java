/*
 * Deferred rebind for the feed detail list: run calls notifyItemChanged on the VideoListUpdater's
 * adapter at the stored position, with the stored list as payload.
 */
package app.feed;

import java.util.ArrayList;

public final class ListInsertRunnable implements Runnable {
    public final ArrayList<Object> items;
    public final int position;
    public final FeedDetailAdapter.VideoListUpdater owner;

    public ListInsertRunnable(FeedDetailAdapter.VideoListUpdater updater, int position, ArrayList<Object> arrayList) {
        this.owner = updater;
        this.position = position;
        this.items = arrayList;
    }

    @Override
    public void run() {
        this.owner.adapter.notifyItemChanged(this.position, this.items);
    }
}
