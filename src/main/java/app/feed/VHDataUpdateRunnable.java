/*
 * Notifies the ImportantFeedsFragment list adapter that the item at data.position changed, passing
 * the VHData itself as the payload. The adapter is looked up when run executes and must not be
 * null at that point.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.model.VHData;

public final class VHDataUpdateRunnable implements Runnable {
    public final ImportantFeedsProfileObserver owner;
    public final VHData data;

    public VHDataUpdateRunnable(ImportantFeedsProfileObserver vHDataObserver2, VHData vHData) {
        this.owner = vHDataObserver2;
        this.data = vHData;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = this.owner.fragment.recycler.getAdapter();
        VHData vHData = this.data;
        adapter.notifyItemChanged(vHData.position, vHData);
    }
}
