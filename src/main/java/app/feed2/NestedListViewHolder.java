/*
 * Bare RecyclerView holder whose nested list and feed listener fields are assigned by its creator,
 * not by the constructor.
 */
package app.feed2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;

public final class NestedListViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public FeedActionListener adapter;

    public NestedListViewHolder(View view) {
        super(view);
    }

}
