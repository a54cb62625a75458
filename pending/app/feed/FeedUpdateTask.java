/*
 * Runnable that asks the adapter to rebind one position with a payload, so posting it defers a
 * partial refresh of that item.
 */
package app.feed;

import app.play.ui.PlaybackState;

public final class FeedUpdateTask implements Runnable {

    public final FeedAdapter adapter;
    public final int position;
    public final PlaybackState callback;

    public FeedUpdateTask(FeedAdapter adapter, int position, PlaybackState callback) {
        this.adapter = adapter;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FeedAdapter adapter2 = this.adapter;
        // The PlaybackState is sent as the change payload, which RecyclerView hands to the
        // adapter's payload-aware bind instead of a full rebind.
        adapter2.notifyItemChanged(this.position, this.callback);
    }
}
