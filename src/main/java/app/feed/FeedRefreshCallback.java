/*
 * Handles a swipe-to-refresh on AllFeedsFragment by releasing playback and stopping the banner
 * animation. It then lets the host show progress or ends the refresh spinner.
 */
package app.feed;

import app.feed2.ScrollBannerAnimationCoordinator;

public final class FeedRefreshCallback implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final AllFeedsFragment fragment;

    public FeedRefreshCallback(AllFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.releasePlayer();
        // Errors from the banner cleanup are swallowed so that the rest of the refresh still runs.
        try {
            ScrollBannerAnimationCoordinator.stopAnimation();
            ScrollBannerAnimationCoordinator.seenBanners.clear();
        } catch (Exception e)
        {}

        if (fragment.hostCallbacks != null) {
            fragment.hostCallbacks.showProgress();
        } else {
            fragment.setRefreshing(false);
        }
    }
}
