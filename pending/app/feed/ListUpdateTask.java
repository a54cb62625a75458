/*
 * Deferred row refresh: when run, it asks the owner's adapter to update the row at index, passing
 * items as the change payload. The owner, index and items are fixed at construction.
 */
package app.feed;

import java.util.ArrayList;

public final class ListUpdateTask implements Runnable {
    public final MessageFeedAdapter.ItemListOwner owner;
    public final int                              index;
    public final ArrayList                        items;

    public ListUpdateTask(MessageFeedAdapter.ItemListOwner owner, int index,
                    ArrayList items) {
        this.owner = owner;
        this.index = index;
        this.items = items;
    }

    @Override
    public void run() {
        owner.adapter.notifyItemChanged(index, items);
    }
}
