/*
 * Posted by VHDataObserver: run rebinds the row at the data's own position in the holder's list,
 * passing the whole VHData as the payload.
 */
package app.feed;

import com.miraren.inbox.model.VHData;

public final class AdapterItemUpdater implements Runnable {
    public final VHData data;
    public final VHDataObserver observer;

    public AdapterItemUpdater(VHDataObserver observer, VHData data) {
        this.observer = observer;
        this.data = data;
    }

    @Override
    public void run() {
        this.observer.holder.recyclerView.getAdapter().notifyItemChanged(
                this.data.position, this.data);
    }
}
