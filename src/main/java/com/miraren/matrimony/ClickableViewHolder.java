/*
 * Row holder built from a PromptBindingBase binding; a tap on the binding's root view is forwarded
 * to a FeedItemListenerForwarder with the row's adapter position.
 */
package com.miraren.matrimony;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PromptBindingBase;

public final class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final PromptBindingBase binding;
    public final FeedItemListenerForwarder listener;

    public ClickableViewHolder(PromptBindingBase binding, FeedItemListenerForwarder listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Clicks made while the row is being removed or rebound report -1 and are dropped, as are
        // clicks when no listener is set.
        int pos = getBindingAdapterPosition();
        if (pos != -1 && listener != null) {
            listener.onViewLongClick(view, pos);
        }
    }
}
