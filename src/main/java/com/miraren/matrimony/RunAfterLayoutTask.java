package com.miraren.matrimony;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs the action now, or retries it after a short delay while the RecyclerView is busy.
 */
public final class RunAfterLayoutTask implements Runnable {
    public final AgeWiseResultAdapter adapter;
    public final Runnable action;
    public RunAfterLayoutTask(AgeWiseResultAdapter adapter, Runnable action) {
        this.adapter = adapter;
        this.action = action;
    }
    @Override
    public final void run() {
        AgeWiseResultAdapter adapter = this.adapter;
        RecyclerView recyclerView = adapter.recyclerView;
        Runnable action = this.action;
        // While the RecyclerView is computing a layout, the action is deferred 20 ms and then run
        // through runOnUiThread. Otherwise it runs at once, including when there is no
        // RecyclerView.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            adapter.recyclerView.postDelayed(() -> adapter.runOnUiThread(action), 20L);
        } else {
            action.run();
        }
    }
}
