/*
 * Answers basic-profile requests from ImportantFeedsFragment rows by starting a load in the
 * fragment's view model and observing the result with an ImportantFeedsProfileObserver;
 * wish-status requests are ignored.
 */
package app.feed;

import com.miraren.inbox.model.VHDataListener;

public final class BasicFeedProfileListener implements VHDataListener {
    public final ImportantFeedsFragment fragment;

    public BasicFeedProfileListener(final ImportantFeedsFragment importantFeedsFragment) {
        this.fragment = importantFeedsFragment;
    }

    @Override
    public final void onReqGetBasicFeedProfile(final long feedId, final long profileId, final int position) {
        final ImportantFeedsFragment importantFeedsFragment = this.fragment;
        // The view model takes profileId, position, feedId, an order different from the
        // callback's. Each request adds a new observer tied to the fragment's lifecycle.
        importantFeedsFragment.viewModel.loadBasicFeedProfile(profileId, position, feedId).observe(importantFeedsFragment, new ImportantFeedsProfileObserver(importantFeedsFragment));
    }

    @Override
    public final void onReqGetWishStatus(final long wishId, final int position) {
    }
}
