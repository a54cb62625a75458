/*
 * Deferred refresh of one AllFeedsFragment row: the adapter is read when the task runs, and the
 * row at item.position is notified with item itself as the payload.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.model.VHData;

public final class AdapterNotifyTask implements Runnable {
    public final AllFeedsFragment fragment;
    public final VHData item;

    public AdapterNotifyTask(AllFeedsFragment fragment, VHData item) {
        this.fragment = fragment;
        this.item     = item;
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
        // If no adapter is attached when the task runs, the update is skipped.
        if (adapter != null) {
            adapter.notifyItemChanged(item.position, item);
        }
    }
}
