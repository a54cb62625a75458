package com.miraren.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;

import app.binding.OptionItemBinding;

/**
 * The root view of the option row is the click target.
 */
public final class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final OptionItemBinding binding;
    public final FamilyFeedAdapter.FeedClickHandler listener;

    public FeedViewHolder(OptionItemBinding optionItemBinding, FamilyFeedAdapter.FeedClickHandler feedClickHandler) {
        super(optionItemBinding.root);
        this.binding = optionItemBinding;
        this.listener = feedClickHandler;
        optionItemBinding.root.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        view.getClass();
        // The click is dropped when j() returns -1 or when no listener was given.
        int j = j();
        if (j != -1) {
            FeedActionListener feedActionListener = this.listener;
            if (feedActionListener != null) {
                feedActionListener.onViewLongClick(view, j);
            }
        }
    }
}
