/*
 * Recomputes the fragment's visible playing position and then clears isFeedLoaded, in that order.
 */
package app.feed;

public final class ResetFragmentFlagTask implements Runnable {
    public final FeedDetailViewFragment fragment;

    public ResetFragmentFlagTask(FeedDetailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.checkVisibilityAndSetPlayingPosition();
        fragment.isFeedLoaded = false;
    }
}
