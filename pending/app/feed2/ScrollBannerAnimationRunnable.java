/*
 * Runs one check of the shared ScrollBannerAnimationCoordinator state: when nothing is animating
 * and banners exist, it looks for a banner that can animate and, if one is found, calls
 * onScrollIdle on the coordinator; any exception is logged instead of thrown.
 */
package app.feed2;

import com.miraren.ErrorLogger;

public final class ScrollBannerAnimationRunnable implements Runnable {
    @Override
    public void run() {
        try {
            if (!ScrollBannerAnimationCoordinator.animating && !ScrollBannerAnimationCoordinator.banners.isEmpty()) {
                ScrollBannerAnimationCoordinator.AnimatedBanner targetBanner = null;
                for (ScrollBannerAnimationCoordinator.AnimatedBanner banner : ScrollBannerAnimationCoordinator.banners) {
                    // Because of the short-circuit, pause() is only called on animatable banners,
                    // and the loop stops at the first one whose pause() returns true, so later
                    // banners are never asked.
                    if (banner.isAnimatable() && banner.pause()) {
                        targetBanner = banner;
                        break;
                    }
                }
                if (targetBanner != null) {
                    ScrollBannerAnimationCoordinator.onScrollIdle();
                }
            }
        } catch (Exception e) {
            ErrorLogger.logErrorReport("ScrollBannerAnimationCoordinator onDataLoaded error:", e, true);
        }
    }
}
