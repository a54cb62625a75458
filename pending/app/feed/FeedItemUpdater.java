/*
 * Runnable that hands the stored VHData and its position to the adapter of the fragment's
 * recyclerView by calling m on it. Nothing happens if the fragment has no RecyclerView or the
 * RecyclerView has no adapter.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.model.VHData;

/**
 * Notifies the feed list adapter that an item has changed.
 */
public final class FeedItemUpdater implements Runnable {

    public final OtherCommFeedsFragment fragment;
    public final VHData data;

    public FeedItemUpdater(OtherCommFeedsFragment fragment, VHData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        OtherCommFeedsFragment f = fragment;
        RecyclerView rv = f.recyclerView;
        if (rv != null) {
            RecyclerView.f_2 adapter = rv.getAdapter();
            if (adapter != null) {
                adapter.m(data.position, data);
            }
        }
    }
}
