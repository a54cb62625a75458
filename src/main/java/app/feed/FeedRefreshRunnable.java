package app.feed;

public final class FeedRefreshRunnable implements Runnable {
    public final AllFeedsFragment fragment;

    public FeedRefreshRunnable(final AllFeedsFragment allFeedsFragment) {
        this.fragment = allFeedsFragment;
    }

    @Override
    public final void run() {
        // The visibility check runs before the reset, so it still sees the old unreadLoaded and
        // pendingCount.
        this.fragment.checkVisibilityAndSetPlayingPosition();
        this.fragment.unreadLoaded = false;
        this.fragment.pendingCount = 0;
    }
}
