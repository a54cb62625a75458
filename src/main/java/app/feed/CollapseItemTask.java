/*
 * Runnable that shrinks a holder's item view to zero width and height by giving it new
 * RecyclerView layout params; any exception while doing so is swallowed.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

public final class CollapseItemTask implements Runnable {
    public final FeedViewHolder holder;

    public CollapseItemTask(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        try {
            holder.itemView.setLayoutParams(
                    new RecyclerView.LayoutParams(0, 0));
        } catch (Exception ignored) {
        }
    }
}
