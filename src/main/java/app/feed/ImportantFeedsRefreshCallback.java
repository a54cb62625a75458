/*
 * On swipe-to-refresh, asks the fragment's FeedView listener to show progress. With no listener
 * set, it stops the refresh spinner at once, so the spinner is not left showing.
 */
package app.feed;

/**
 * Callback for SwipeRefreshLayout OnRefresh for important feeds screen.
 */
public final class ImportantFeedsRefreshCallback implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    public final ImportantFeedsFragment fragment;

    public ImportantFeedsRefreshCallback(ImportantFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ImportantFeedsFragment f = fragment;
        FeedView host = f.listener;
        if (host != null) {
            host.showProgress();
        } else {
            f.swipeRefresh.setRefreshing(false);
        }
    }
}
