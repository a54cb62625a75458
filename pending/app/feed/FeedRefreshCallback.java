package app.feed;

import app.feed2.ScrollBannerAnimationCoordinator;

public final class FeedRefreshCallback implements p2.e_2.f_2 {
    public final AllFeedsFragment fragment;

    public FeedRefreshCallback(AllFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.pauseVideo();
        // Banner cleanup failures are ignored so progress still shows; clearing seenBanners
        // forgets which banners were shown.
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
