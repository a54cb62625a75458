/*
 * Passes long clicks from a prompt row on to the age-wise result fragment. It does so only when
 * the clicked view has the same id as the binding's layout view and the adapter has a click
 * listener set.
 */
package com.miraren.matrimony;

import android.view.View;

import app.binding.PromptBindingBase;
import com.miraren.FeedActionListener;

public final class FeedItemListenerForwarder implements FeedActionListener {

    public final AgeWiseResultAdapter adapter;
    public final PromptBindingBase view;

    public FeedItemListenerForwarder(AgeWiseResultAdapter adapter, PromptBindingBase view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onViewLongClick(View clickedView, int clickPos) {
        if (clickedView.getId() != this.view.layout.getId()) {
            return;
        }

        AgeWiseResultFragment listener = adapter.clickListener;
        if (listener != null) {
            listener.onViewLongClick(clickedView, clickPos);
        }
    }
}
