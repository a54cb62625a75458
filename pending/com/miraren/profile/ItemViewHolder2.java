package com.miraren.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ProfileHeaderBinding;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ProfileHeaderBinding binding;
    public final FamilyFeedAdapter.FeedItemListener listener;

    public ItemViewHolder2(ProfileHeaderBinding binding, FamilyFeedAdapter.FeedItemListener listener) {
        super(binding.root);
        this.binding = binding;
        this.listener = listener;
        this.binding.root.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int pos = j();
        // Clicks are ignored at RecyclerView.NO_POSITION or with no listener set. A plain click is
        // reported through onViewLongClick.
        if (pos != RecyclerView.NO_POSITION && listener != null) {
            listener.onViewLongClick(v, pos);
        }
    }
}
