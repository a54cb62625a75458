/*
 * Runnable that tells the adapter behind the observer's fragment list to redraw one row. It uses
 * the position in the given data and passes that data as the change payload.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.model.VHData;

public final class ItemChangeNotifier implements Runnable {

    public final MyFeedsProfileObserver owner;
    public final VHData data;

    public ItemChangeNotifier(MyFeedsProfileObserver observer, VHData data) {
        this.owner = observer;
        this.data = data;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = this.owner.fragment.recyclerView.getAdapter();
        VHData data = this.data;
        adapter.notifyItemChanged(data.position, data);
    }
}
