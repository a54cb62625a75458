/*
 * When run, asks the adapter to update the row at the stored position with the "PayloadStopVideo"
 * payload.
 */
package com.miraren.profile;

public final class StopVideoUpdateRunnable implements Runnable {

    public final FamilyFeedAdapter host;

    public final int position;

    public StopVideoUpdateRunnable(FamilyFeedAdapter adapter, int position) {
        this.host = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        int index = position;
        host.updateItem(index, "PayloadStopVideo");
    }
}
