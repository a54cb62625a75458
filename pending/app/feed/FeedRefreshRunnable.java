package app.feed;

public final class FeedRefreshRunnable implements Runnable {
    public final AllFeedsFragment fragment;

    public FeedRefreshRunnable(final AllFeedsFragment allFeedsFragment) {
        this.fragment = allFeedsFragment;
    }

    @Override
    public final void run() {
        // reloadFeeds runs before the reset, so it still sees the old unreadLoaded and
        // pendingCount.
        this.fragment.reloadFeeds();
        this.fragment.unreadLoaded = false;
        this.fragment.pendingCount = 0;
    }
}
