/*
 * Bare RecyclerView view holder that only wraps the given view and binds no fields.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleFeedViewHolder extends RecyclerView.ViewHolder {
    public SimpleFeedViewHolder(View view) {
        super(view);
    }

}
