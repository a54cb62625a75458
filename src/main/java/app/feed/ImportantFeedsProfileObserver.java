/*
 * On each LiveData change, casts the value to VHData. When the fragment's recycler holds a
 * MessageFeedAdapter, it posts a VHDataUpdateRunnable to that recycler, so the update runs later
 * on the UI thread.
 */
package app.feed;

import com.miraren.inbox.model.VHData;

/**
 * LiveData observer for important feeds updates.
 */
public final class ImportantFeedsProfileObserver implements androidx.lifecycle.Observer {

    public final ImportantFeedsFragment fragment;

    public ImportantFeedsProfileObserver(ImportantFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        VHData vhData = (VHData) o;
        ImportantFeedsFragment f = fragment;
        if (f.recycler.getAdapter() instanceof MessageFeedAdapter) {
            f.recycler.post(new VHDataUpdateRunnable(this, vhData));
        }
    }
}
