/*
 * Same deferred refresh as ListUpdateTask, but for an ItemListOwnerB: run tells the owner's
 * adapter that the row at index changed, with items as the payload. The list is held by reference,
 * so edits made before run are what the adapter gets.
 */
package app.feed;

import java.util.ArrayList;

public final class ListUpdateTask2 implements Runnable {
    public final MessageFeedAdapter.ItemListOwnerB          owner;
    public final int                                        index;
    public final ArrayList                                  items;

    public ListUpdateTask2(MessageFeedAdapter.ItemListOwnerB owner, int index,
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
