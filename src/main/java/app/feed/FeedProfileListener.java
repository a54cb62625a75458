/*
 * Turns profile requests from feed rows into view-model loads on the detail fragment.
 */
package app.feed;

import com.miraren.inbox.model.VHDataListener;

public final class FeedProfileListener implements VHDataListener {
    public final FeedDetailViewFragment presenter;

    public FeedProfileListener(FeedDetailViewFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReqGetBasicFeedProfile(long profileId, long feedId, int position) {
        // The view model takes feedId, position and profileId in that order, not in the callback's
        // order. The result is observed with the fragment as owner and handed to
        // FeedDetailProfileObserver.
        presenter.getViewModel().loadBasicFeedProfile(feedId, position, profileId)
                .observe(presenter, new FeedDetailProfileObserver(presenter));
    }

    @Override
    public void onReqGetWishStatus(long feedId, int position) {
        // Empty stub
    }
}
