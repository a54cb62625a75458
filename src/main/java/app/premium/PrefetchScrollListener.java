/*
 * Scroll listener for SearchMatFragment's list that acts only when the scroll state becomes 0, the
 * RecyclerView idle state. It takes the fragment's current adapter as an AgeWiseListAdapter and
 * posts a ScrollToVisibleItem for it on the view the adapter keeps. The work therefore runs on a
 * later pass of the UI message loop, after this callback has returned. Two nested try blocks log
 * failures with separate messages: one for the adapter step and one for the fragment-side lookup.
 */
package app.premium;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.matrimony.AgeWiseListAdapter;
import com.miraren.matrimony.ScrollToVisibleItem;

public final class PrefetchScrollListener extends RecyclerView.OnScrollListener {
    public final SearchMatFragment owner;

    public PrefetchScrollListener(SearchMatFragment searchMatFragment) {
        this.owner = searchMatFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // Prefetch once scrolling has come to rest
        if (i == 0) {
            SearchMatFragment owner = this.owner;
            try {
                // With no adapter attached there is nothing to prefetch, so the method returns
                // without logging.
                if (owner.recyclerView.getAdapter() != null) {
                    // An adapter of any other type throws ClassCastException here, which the outer
                    // catch logs under the SearchMatFragment message.
                    AgeWiseListAdapter adapter = (AgeWiseListAdapter) owner.recyclerView.getAdapter();
                    try {
                        View attachedView = adapter.recyclerView;
                        // The adapter's recyclerView is null until it has one, and then the post
                        // is skipped.
                        if (attachedView != null) {
                            attachedView.post(new ScrollToVisibleItem(adapter));
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("AgeWiseListAdapter prefetchItems error :", e, true);
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("SearchMatFragment prefetchItems error :", e, true);
            }
        }
    }
}
