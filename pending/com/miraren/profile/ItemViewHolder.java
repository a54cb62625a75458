package com.miraren.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;

import app.binding.PersonRowBindingBase;

/**
 * Row holder that sends clicks on b.d to clickListener.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final PersonRowBindingBase itemBinding;
    public final FamilyFeedAdapter.ItemActionListener clickListener;

    public ItemViewHolder(PersonRowBindingBase b, FamilyFeedAdapter.ItemActionListener clickListener) {
        super(b.d);
        this.itemBinding = b;
        this.clickListener = clickListener;
        b.d.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = j();
        // NO_POSITION means the holder is not currently bound to an adapter item, so the click is
        // ignored. A null listener is ignored too.
        if (position != RecyclerView.NO_POSITION) {
            FeedActionListener listener = clickListener;
            if (listener != null) {
                listener.onViewLongClick(v, position);
            }
        }
    }
}
