/*
 * Rechecks which feed item is visible for playback, then clears the fragment's pending-refresh
 * flag, in that order.
 */
package app.feed;

public final class ReloadRunnable implements Runnable {

        public final FeedTypeFragment fragment;

        public ReloadRunnable(FeedTypeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            FeedTypeFragment current = fragment;
            current.checkVisibilityAndSetPlayingPosition();
            current.hasPendingRefresh = false;
        }
    }
