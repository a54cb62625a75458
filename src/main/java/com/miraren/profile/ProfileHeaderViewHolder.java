package com.miraren.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;

import app.binding.ProfileHeaderBinding;

/**
 * Holds the profile header binding and makes the whole root view its own click listener, so a tap
 * anywhere on the header reaches onClick.
 */
public final class ProfileHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ProfileHeaderBinding binding;
    public final FeedActionListener listener;

    public ProfileHeaderViewHolder(ProfileHeaderBinding binding, FeedActionListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        this.binding.getRoot().setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // NO_POSITION is returned while the item is not bound to an adapter position, so such
        // clicks are dropped. Clicks are also dropped when no listener is set, and the rest are
        // forwarded as onViewLongClick with the view and position.
        int pos = getBindingAdapterPosition();
        if (pos != RecyclerView.NO_POSITION && listener != null) {
            listener.onViewLongClick(v, pos);
        }
    }
}
