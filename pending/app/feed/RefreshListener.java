package app.feed;

public final class RefreshListener implements p2.e_2.f_2 {
    public final FeedTypeFragment fragment;

    public RefreshListener(FeedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        // Video is paused before any refresh UI changes.
        fragment.pauseVideo();
        FeedView view = fragment.callback;
        if (view != null) {
            view.showProgress();
        } else if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
