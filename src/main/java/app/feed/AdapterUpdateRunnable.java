/*
 * Tells the FeedDetailAdapter that one item changed, passing the list as the payload so that a
 * payload-aware bind can update part of the row instead of rebinding all of it.
 */
package app.feed;

import java.util.ArrayList;

public final class AdapterUpdateRunnable implements Runnable {
    public final FeedDetailAdapter owner;
    public final int position;
    public final ArrayList items;

    public AdapterUpdateRunnable(FeedDetailAdapter itemsHolder, int position, ArrayList arrayList) {
        this.owner = itemsHolder;
        this.position = position;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        this.owner.notifyItemChanged(this.position, this.items);
    }
}
