/*
 * Data listener for the feed list that ignores wish status requests and loads basic feed profiles
 * through the fragment's view model.
 */
package app.feed;

import com.miraren.inbox.model.VHDataListener;

public final class MyFeedsProfileListener implements VHDataListener {
    public final MyFeedsFragment fragment;

    public MyFeedsProfileListener(MyFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReqGetWishStatus(long id, int pos) {

    }

    @Override
    public final void onReqGetBasicFeedProfile(long profileID, long feedId, int pos) {
        // The view model takes feedId, pos, profileID, in a different order from this callback's
        // parameters; the result is observed for the fragment's lifecycle.
        fragment.feedsViewModel.loadBasicFeedProfile(feedId, pos, profileID).observe(fragment, new MyFeedsProfileObserver(fragment));
    }

}
