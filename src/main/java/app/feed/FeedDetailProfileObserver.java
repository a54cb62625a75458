package app.feed;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.inbox.model.VHData;

/**
 * Acts only while the media list shows a FeedDetailAdapter. The update is posted to the list, so
 * it runs later on the main thread, not inside onChanged.
 */
public final class FeedDetailProfileObserver implements Observer {
    public final FeedDetailViewFragment owner;

    public FeedDetailProfileObserver(FeedDetailViewFragment feedDetailViewFragment) {
        this.owner = feedDetailViewFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        VHData data = (VHData) obj;
        FeedDetailViewFragment fragment = this.owner;
        RecyclerView.Adapter adapter = fragment.mediaList.getAdapter();
        if (adapter instanceof FeedDetailAdapter) {
            fragment.mediaList.post(new VHDataUpdateTask(this, data));
        }
    }
}
