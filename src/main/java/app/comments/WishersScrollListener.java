/*
 * Scroll listener that asks the wishers activity to load more on every scroll callback, whatever
 * its direction or distance.
 */
package app.comments;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.wish.WishersActivity;

public final class WishersScrollListener extends RecyclerView.OnScrollListener {
    public final WishersActivity activity;

    public WishersScrollListener(WishersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView may also report zero-distance scrolls, so loadMoreOnScroll itself must
        // decide whether loading is due.
        this.activity.loadMoreOnScroll();
    }
}
