/*
 * Deferred partial rebind for a feed row: run calls notifyItemChanged on the adapter at the stored
 * position, with the PlaybackState as payload.
 */
package app.feed;

import app.play.ui.PlaybackState;

public final class AdapterNotifyRunnable implements Runnable {
    public final MessageFeedAdapter adapter;
    public final PlaybackState payload;
    public final int position;

    public AdapterNotifyRunnable(MessageFeedAdapter adapter, int position, PlaybackState payload) {
        this.adapter = adapter;
        this.position = position;
        this.payload = payload;
    }

    @Override
    public void run() {
        this.adapter.notifyItemChanged(this.position, this.payload);
    }
}
