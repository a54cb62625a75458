/*
 * Observes VHData changes for a NewMessageFragment. Only while its list uses a MessageFeedAdapter
 * does it post an AdapterItemUpdater to the list, so the rebind runs later.
 */
package app.feed;

import androidx.lifecycle.Observer;

import com.miraren.inbox.model.VHData;

public final class VHDataObserver implements Observer<VHData> {
    public final NewMessageFragment holder;

    public VHDataObserver(NewMessageFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(VHData data) {
        if (this.holder.recyclerView.getAdapter() instanceof MessageFeedAdapter) {
            this.holder.recyclerView.post(new AdapterItemUpdater(this, data));
        }
    }
}
