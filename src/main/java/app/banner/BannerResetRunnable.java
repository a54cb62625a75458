/*
 * Recomputes which item should play on a feed fragment, then clears its scroll flags. Kind 0 casts
 * the target to BannerDetailsFragment and any other kind casts it to AllFeedsFragment.
 */
package app.banner;

import app.feed.AllFeedsFragment;
import app.feed.BaseFeedFragment;

public final class BannerResetRunnable implements Runnable {
    public final int kind;
    public final BaseFeedFragment target;

    public BannerResetRunnable(BaseFeedFragment baseFeedFragment, int kind) {
        this.kind = kind;
        this.target = baseFeedFragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BannerDetailsFragment fragment = (BannerDetailsFragment) this.target;
                fragment.checkVisibilityAndSetPlayingPosition();
                // Clearing scrollUpdatePending lets BannerTouchListener post another reset when
                // the next gesture ends, provided hasScrolledPastThreshold has been set again by
                // then.
                fragment.hasScrolledPastThreshold = false;
                fragment.scrollUpdatePending = false;
                return;
            default:
                AllFeedsFragment allFeedsFragment = (AllFeedsFragment) this.target;
                allFeedsFragment.checkVisibilityAndSetPlayingPosition();
                allFeedsFragment.unreadLoaded = false;
                return;
        }
    }
}
