/*
 * Deferred row refresh for a WishClickListener: on run, the listener's adapter is told that the
 * row at index changed, with items as the payload. The values are captured at construction, and
 * items is held by reference.
 */
package app.feed;

import java.util.ArrayList;

public final class WishListenerUpdateTask implements Runnable {
    public final WishClickListener                          owner;
    public final int                                        index;
    public final ArrayList                                  items;

    public WishListenerUpdateTask(WishClickListener owner, int index,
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
