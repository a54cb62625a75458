/*
 * On pull-to-refresh, releases the fragment's player first. The callback then shows progress; when
 * there is no callback, the spinner is stopped at once so it does not stay visible.
 */
package app.feed;

public final class RefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final FeedTypeFragment fragment;

    public RefreshListener(FeedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.releasePlayer();
        FeedView view = fragment.callback;
        if (view != null) {
            view.showProgress();
        } else if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
