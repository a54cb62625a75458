/*
 * Runnable that scrolls SearchMatFragment's list so the item at the given position sits at the
 * list's top edge. It does nothing when the fragment has no list, or when the list's layout
 * manager is not a LinearLayoutManager. Exceptions during the scroll are swallowed.
 */
package app.premium;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToPositionRunnable implements Runnable {
    public final SearchMatFragment owner;
    public final int position;

    public ScrollToPositionRunnable(SearchMatFragment searchMatFragment, int position) {
        this.owner = searchMatFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        SearchMatFragment owner = this.owner;
        int position = this.position;
        try {
            RecyclerView recyclerView = owner.recyclerView;
            LinearLayoutManager manager = null;
            RecyclerView.LayoutManager layoutManager;
            if (recyclerView != null) {
                layoutManager = recyclerView.getLayoutManager();
            } else {
                layoutManager = null;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                manager = (LinearLayoutManager) layoutManager;
            }
            if (manager != null) {
                // An offset of 0 aligns the item's top with the start of the list. For example,
                // position 5 puts item 5 first in view, even when it is already partly visible
                // further down.
                manager.scrollToPositionWithOffset(position, 0);
            }
        } catch (Exception e) {}
    }
}
