package app.feed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted after a row was set GONE: collapses the row to zero size so it takes no space in the
 * list.
 */
public final class HideItemTask implements Runnable {
    public final FeedViewHolder holder;

    public HideItemTask(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
    }
}
