package app.feed;

public final class FeedRefreshRunnable2 implements Runnable {
    public final OtherCommFeedsFragment fragment;

    public FeedRefreshRunnable2(final OtherCommFeedsFragment otherCommFeedsFragment) {
        this.fragment = otherCommFeedsFragment;
    }

    @Override
    public final void run() {
        this.fragment.checkVisibilityAndSetPlayingPosition();
        // Cleared after the check, so FeedTouchListener posts another only once pendingScroll is
        // set again.
        this.fragment.pendingRefresh = false;
    }
}
