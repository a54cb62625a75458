/*
 * Posts a BannerListenerRefresher to the adapter's RecyclerView with a 100 ms delay, so the
 * refresh runs later on the view's queue rather than at once.
 */
package app.feed;

public final class DelayedBannerRegistration implements Runnable {
    public final FeedAdapter feedAdapter;

    public DelayedBannerRegistration(FeedAdapter feedAdapter) {
        this.feedAdapter = feedAdapter;
    }

    @Override
    public final void run() {
        feedAdapter.recyclerView.postDelayed(new BannerListenerRefresher(feedAdapter), 100);
    }
}
