/*
 * When run, hands a batch of items to the age-wise adapter to add on the UI thread, then queues a
 * results refresh on the fragment's profile list view.
 */
package com.miraren.matrimony;

import android.view.View;

import java.util.ArrayList;

import app.binding.AbstractProfilesBinding;

public final class ListRefreshTask implements Runnable {

    public final AgeWiseResultAdapter adapter;
    public final ArrayList items;
    public final AgeWiseResultFragment fragment;

    public ListRefreshTask(AgeWiseResultAdapter adapter,
                    ArrayList items,
                    AgeWiseResultFragment fragment) {
        this.adapter  = adapter;
        this.items    = items;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // An empty batch adds no rows, but the refresh below still runs.
        if (!items.isEmpty()) {
            adapter.runOnUiThread(
                    new AddAdapterRowsRunnable(adapter, items)
            );
        }

        // Refresh the results list
        AbstractProfilesBinding binding = fragment.binding;
        // If the binding or its list view is null, no refresh is queued.
        if (binding != null) {
            View recyclerViewProfiles = binding.recyclerViewProfiles;
            if (recyclerViewProfiles != null) {
                // post defers refreshResults to the view's message queue instead of calling it on
                // the thread running this task.
                recyclerViewProfiles
                        .post(() -> fragment.refreshResults());
            }
        }
    }
}
