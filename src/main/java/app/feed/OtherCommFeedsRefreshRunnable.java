/*
 * Runs the fragment's deferred visibility check, then clears pendingRefresh. FeedTouchListener
 * posts this runnable only while that flag is set.
 */
package app.feed;

public final class OtherCommFeedsRefreshRunnable implements Runnable {
    public final OtherCommFeedsFragment fragment;

    public OtherCommFeedsRefreshRunnable(final OtherCommFeedsFragment otherCommFeedsFragment) {
        this.fragment = otherCommFeedsFragment;
    }

    @Override
    public final void run() {
        this.fragment.checkVisibilityAndSetPlayingPosition();
        this.fragment.pendingRefresh = false;
    }
}
