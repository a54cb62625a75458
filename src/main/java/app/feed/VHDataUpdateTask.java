/*
 * Passes a VHData result to the owner's mediaList adapter as a change payload at the position
 * stored in the data, so the matching row can update in place.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.model.VHData;

public final class VHDataUpdateTask implements Runnable {
    public final FeedDetailProfileObserver observer;
    public final VHData data;

    public VHDataUpdateTask(FeedDetailProfileObserver observer, VHData data) {
        this.observer = observer;
        this.data = data;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = observer.owner.mediaList.getAdapter();
        adapter.notifyItemChanged(data.position, data);
    }
}
