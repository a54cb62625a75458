/*
 * Collapses a view holder's item to zero width and height by giving it new zero-sized RecyclerView
 * layout parameters; any exception from that call is ignored.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutResetRunnable implements Runnable {

        public final FeedViewHolder holder;

        public LayoutResetRunnable(FeedViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            try {
                holder.itemView.setLayoutParams(
                        new RecyclerView.LayoutParams(0, 0));
            } catch (java.lang.Exception ignored) {
            }
        }
    }
