/*
 * Runnable that, when posted and run, calls notifyItemChanged on the adapter with the stored
 * position and list as the item's update payload.
 */
package app.feed;

import java.util.ArrayList;

public final class NewsFeedListLoadedTask implements Runnable {

    public final MessageFeedAdapter adapter;
    public final int position;
    public final ArrayList items;

    public NewsFeedListLoadedTask(MessageFeedAdapter updater, int position, ArrayList arrayList) {
        this.adapter = updater;
        this.position = position;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        adapter.notifyItemChanged(position, items);
    }
}
