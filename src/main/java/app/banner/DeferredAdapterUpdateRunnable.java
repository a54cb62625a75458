/*
 * Holds an adapter, a position and a PlaybackState so that a partial item refresh can run later as
 * a Runnable.
 */
package app.banner;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.MessageFeedAdapter;
import app.play.ui.PlaybackState;

public final class DeferredAdapterUpdateRunnable implements Runnable {
    public final MessageFeedAdapter adapter;
    public final int position;
    public final PlaybackState payload;

    public DeferredAdapterUpdateRunnable(MessageFeedAdapter messageFeedAdapter, int position, PlaybackState playbackState) {
        this.adapter = messageFeedAdapter;
        this.position = position;
        this.payload = playbackState;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            // Passing the state as a payload makes RecyclerView hand it to onBindViewHolder in
            // that position's payload list; a null adapter means nothing is notified.
            adapter.notifyItemChanged(position, payload);
        }
    }
}
