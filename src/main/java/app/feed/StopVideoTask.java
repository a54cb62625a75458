/*
 * Marks one adapter position as changed with the PayloadStopVideo string payload, so a
 * payload-aware bind can stop that item's video without a full rebind.
 */
package app.feed;

public final class StopVideoTask implements Runnable {
    public final MessageFeedAdapter feedAdapter;
    public final int position;

    public StopVideoTask(MessageFeedAdapter feedAdapter, int position) {
        this.feedAdapter = feedAdapter;
        this.position = position;
    }

    @Override
    public final void run() {
        feedAdapter.notifyItemChanged(position, "PayloadStopVideo");
    }
}
