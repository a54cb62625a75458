/*
 * Runs the fragment's scroll-threshold work, then clears hasPendingRefresh and scrollDistance so
 * counting starts again from zero.
 */
package app.feed;

public final class ScrollStateResetTask implements Runnable {
    public final FeedTypeFragment owner;

    public ScrollStateResetTask(FeedTypeFragment feedTypeFragment) {
        owner = feedTypeFragment;
    }

    @Override
    public void run() {
        owner.onScrollThresholdReached();
        owner.hasPendingRefresh = false;
        owner.scrollDistance = 0;
    }

}
