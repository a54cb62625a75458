/*
 * Holds one option row binding and reports a click on the row's root view, with the row's adapter
 * position, to the given FeedActionListener through its onViewLongClick method.
 */
package com.miraren.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;

import app.binding.OptionItemBinding;

public final class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final OptionItemBinding binding;
    public final FeedActionListener listener;

    public FeedViewHolder(OptionItemBinding optionItemBinding, FeedActionListener feedClickHandler) {
        super(optionItemBinding.getRoot());
        this.binding = optionItemBinding;
        this.listener = feedClickHandler;
        // The holder itself is the root's click listener, so clicks follow the holder rather than
        // a listener set per bind.
        optionItemBinding.getRoot().setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // getClass throws NullPointerException on a null view before anything else runs.
        view.getClass();
        // The click is dropped when the position is -1 or when no listener was given.
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            FeedActionListener feedActionListener = this.listener;
            if (feedActionListener != null) {
                feedActionListener.onViewLongClick(view, position);
            }
        }
    }
}
