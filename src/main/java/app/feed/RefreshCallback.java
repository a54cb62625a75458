/*
 * Swipe-to-refresh handler for MyFeedsFragment: playback is released first. Then the feed listener
 * shows progress, or, if there is no listener, the refresh spinner is switched off right away.
 */
package app.feed;

public final class RefreshCallback implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    public final MyFeedsFragment fragment;

    public RefreshCallback(MyFeedsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onRefresh() {
        fragment.releasePlayer();
        if (fragment.feedListener != null) {
            fragment.feedListener.showProgress();
        } else {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
