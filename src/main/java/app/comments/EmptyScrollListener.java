/*
 * A RecyclerView scroll listener whose two callbacks are empty, so attaching it has no effect on
 * scrolling.
 */
package app.comments;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyScrollListener extends RecyclerView.OnScrollListener { @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) { }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) { }
}
