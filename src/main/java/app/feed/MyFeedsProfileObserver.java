package app.feed;

import androidx.lifecycle.Observer;

import com.miraren.inbox.model.VHData;

/**
 * Observes VH data changes and posts an item update to the feed list.
 */
public final class MyFeedsProfileObserver implements Observer<VHData> {
    public final MyFeedsFragment fragment;

    public MyFeedsProfileObserver(MyFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(VHData vhData) {
        MyFeedsFragment f = fragment;
        // The update is posted only when the list shows a MessageFeedAdapter; posting defers it to the
        // view's UI queue.
        if (f.recyclerView.getAdapter() instanceof MessageFeedAdapter) {
            f.recyclerView.post(new ItemChangeNotifier(this, vhData));
        }
    }
}
