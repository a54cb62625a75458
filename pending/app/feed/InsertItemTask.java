/*
 * Captures an adapter, a position and a PlaybackState and, when run, hands the position and state
 * to the adapter's m method; construction does nothing else.
 */
package app.feed;

import app.play.ui.PlaybackState;

public final class InsertItemTask implements Runnable {
    public final MessageFeedAdapter adapter;
    public final int position;
    public final PlaybackState payload;

    public InsertItemTask(MessageFeedAdapter adapter, int position, PlaybackState payload) {
        this.adapter = adapter;
        this.position = position;
        this.payload = payload;
    }

    @Override
    public final void run() {
        adapter.m(position, payload);
    }
}
