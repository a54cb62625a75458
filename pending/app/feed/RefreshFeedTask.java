/*
 * Switches the swipe refresh indicator off and then on so it shows again; when the fragment has a
 * callback, it also leaves full screen, clears isFullScreen and asks the callback to hide
 * progress.
 */
package app.feed;

public final class RefreshFeedTask implements Runnable {
    public final FeedTypeFragment fragment;

    public RefreshFeedTask(FeedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.swipeRefreshLayout.setRefreshing(true);
        if (fragment.callback != null) {
            fragment.exitFullScreen();
            fragment.isFullScreen = false;
            fragment.callback.hideProgress();
        }
    }
}
