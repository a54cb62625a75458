/*
 * Forwards adapter requests for a feed's basic profile to the fragment's view model. It passes the
 * object returned by loadBasicFeedProfile to that object's e method, together with the fragment
 * and an ObserverWrapper around FeedProfileResultHandler, so results come back to the fragment.
 * Wish-status requests are accepted but do nothing.
 */
package app.feed;

import app.viewmodel.FeedProfileViewModel;
import com.miraren.inbox.model.VHDataListener;

public final class FeedDataListener implements VHDataListener {

    public final FeedTypeFragment holder;

    public FeedDataListener(FeedTypeFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onReqGetBasicFeedProfile(long feedId, long sourceProfileId, int position) {
        FeedTypeFragment holder = this.holder;
        FeedProfileViewModel profileViewModel = holder.feedViewModel;
        // With no view model the request is dropped. A null result from loadBasicFeedProfile is
        // also skipped, so no observer is attached.
        if (profileViewModel == null) {
            return;
        }

        androidx.lifecycle.x_2 data =
                profileViewModel.loadBasicFeedProfile(sourceProfileId, position, feedId);

        if (data != null) {
            data.e(holder, new FeedTypeFragment.ObserverWrapper(new FeedProfileResultHandler(holder)));
        }
    }

    @Override
    public final void onReqGetWishStatus(long feedId, int position) {
    }
}
