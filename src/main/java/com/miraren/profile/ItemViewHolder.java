/*
 * Wraps a person row binding in a RecyclerView holder that registers itself as the root's click
 * listener and reports each click, with the view and current position, through onViewLongClick.
 */
package com.miraren.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;

import app.binding.PersonRowBindingBase;

/**
 * Row holder that sends clicks on the binding's root to clickListener.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final PersonRowBindingBase itemBinding;
    public final FeedActionListener clickListener;

    public ItemViewHolder(PersonRowBindingBase b, FeedActionListener clickListener) {
        super(b.getRoot());
        this.itemBinding = b;
        this.clickListener = clickListener;
        b.getRoot().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getBindingAdapterPosition();
        // NO_POSITION occurs while a row is being removed or before layout, so such clicks are
        // dropped instead of passing -1.
        if (position != RecyclerView.NO_POSITION) {
            FeedActionListener listener = clickListener;
            // A null listener is allowed; clicks are then ignored.
            if (listener != null) {
                listener.onViewLongClick(v, position);
            }
        }
    }
}
