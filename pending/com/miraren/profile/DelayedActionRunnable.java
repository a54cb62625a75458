/*
 * Runs one deferred UI action on a listener that is cast to the class that action expects: 0
 * refreshes a FamilyFeedAdapter's selected row with a play payload, 1 switches a
 * FeedTypeFragment's tab, and any other value resets a HousieAdBannerHolder's wish image.
 */
package com.miraren.profile;

import android.view.View;

import app.model.Wish;
import app.feed.FeedTypeFragment;
import app.feed2.HousieAdBannerHolder;

public final class DelayedActionRunnable implements Runnable {

    /**
     * Picks the branch in run; the target must be of the matching class or the cast throws
     * ClassCastException.
     */
    public final int actionType;
    public final Wish.WishListener target;

    public DelayedActionRunnable(Wish.WishListener target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void run() {
        switch (actionType) {
            case 0: // Play video (FamilyFeedAdapter)
                FamilyFeedAdapter adapter = (FamilyFeedAdapter) target;
                adapter.m(adapter.selectedPosition, "PayloadPlayVideo");
                break;

            case 1: // Feed change tab (FeedTypeFragment)
                FeedTypeFragment feedTypeFragment = (FeedTypeFragment) target;
                feedTypeFragment.changeTab();
                feedTypeFragment.pendingTab = 0;
                break;

            default: // Reset wishAnimImage (HousieAdBannerHolder)
                HousieAdBannerHolder housieHolder = (HousieAdBannerHolder) target;
                // The image is hidden and its scale and alpha go back to 1, so a later animation
                // starts from the resting state.
                housieHolder.wishAnimImage.setVisibility(View.GONE);
                housieHolder.wishAnimImage.setScaleX(1f);
                housieHolder.wishAnimImage.setScaleY(1f);
                housieHolder.wishAnimImage.setAlpha(1f);
                break;
        }
    }
}
