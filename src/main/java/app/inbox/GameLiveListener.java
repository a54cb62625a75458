package app.inbox;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.OtherCommFeedsFragment;
import com.miraren.inbox.model.VHData;
import com.miraren.inbox.model.VHDataListener;

/**
 * Small classes left under one name. Made with no arguments it is the state SyncViewModel reads:
 * target is its sync status LiveData. Kind 3 is OtherCommFeedsFragment's row data listener: the
 * basic profile a row asks for comes back to that row as a change payload.
 */
public final class GameLiveListener implements VHDataListener {
    public final Object target;
    public final int kind;

    public GameLiveListener() {
        this(new MutableLiveData<Boolean>(), 0);
    }

    public GameLiveListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReqGetBasicFeedProfile(long profileID, long wishID, int position) {
        final OtherCommFeedsFragment fragment = (OtherCommFeedsFragment) target;
        fragment.getFeedViewModel().loadBasicFeedProfile(profileID, position, wishID).observe(fragment, data -> {
            RecyclerView recyclerView = fragment.getRecyclerView();
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                VHData vhData = (VHData) data;
                recyclerView.post(() -> recyclerView.getAdapter().notifyItemChanged(vhData.position, vhData));
            }
        });
    }

    /**
     * Wish status requests are ignored by this listener, as by the other tabs' listeners.
     */
    @Override
    public void onReqGetWishStatus(long wishID, int position) {
    }
}
