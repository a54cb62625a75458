package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain holder that keeps only the row view, with no cached child views.
 */
public final class FeedViewHolder extends RecyclerView.ViewHolder {
    public FeedViewHolder(View view) {
        super(view);
    }
}
