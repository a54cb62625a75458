/*
 * Handles a pull-to-refresh on OtherCommFeedsFragment. The player is released first; then the host
 * shows progress, or, with no host, the refresh indicator is turned off at once so it does not
 * stay on.
 */
package app.feed;

public final class FeedLoadCompleteListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final OtherCommFeedsFragment fragment;

    public FeedLoadCompleteListener(final OtherCommFeedsFragment otherCommFeedsFragment) {
        this.fragment = otherCommFeedsFragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.releasePlayer();
        FeedView feedView = this.fragment.hostCallback;
        if (feedView != null) {
            feedView.showProgress();
        } else {
            this.fragment.setRefreshing(false);
        }
    }
}
