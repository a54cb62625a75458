package com.miraren.profile;

public final class StopVideoRunnable implements Runnable {
    public final FamilyFeedAdapter adapter;
    public final int position;

    public StopVideoRunnable(FamilyFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // Passes the captured position and the "PayloadStopVideo" payload to adapter.notifyItemChanged.
        adapter.notifyItemChanged(position, "PayloadStopVideo");
    }
}
