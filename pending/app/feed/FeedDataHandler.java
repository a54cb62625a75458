/*
 * Receives a VHData result for OtherCommFeedsFragment. When the fragment's list is showing a
 * MessageFeedAdapter, it queues a FeedItemUpdater on the list's view, so the item update runs
 * later on the UI thread instead of inside this callback.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.model.VHData;

public final class FeedDataHandler implements ac.l_2 {
    public final OtherCommFeedsFragment fragment;

    public FeedDataHandler(final OtherCommFeedsFragment otherCommFeedsFragment) {
        this.fragment = otherCommFeedsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        VHData vHData = (VHData) obj;
        OtherCommFeedsFragment otherCommFeedsFragment = this.fragment;
        RecyclerView recyclerView = otherCommFeedsFragment.recyclerView;
        // A null recyclerView makes the left side null, and null is never an instance of anything,
        // so no update is queued.
        if ((recyclerView != null ? recyclerView.getAdapter() : null) instanceof MessageFeedAdapter) {
            View view = otherCommFeedsFragment.recyclerView;
            if (view != null) {
                view.post(new FeedItemUpdater(otherCommFeedsFragment, vHData));
            }
        }
        return nb.y_2.a;
    }
}
