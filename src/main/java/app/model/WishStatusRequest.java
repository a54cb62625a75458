/*
 * Runs on the main executor when the fetcher found no fresh cache entry. It adds the wish's
 * current status and wish time to the shared params, which still hold FirstView, and fetches the
 * new request at the wish's priority.
 */
package app.model;

import com.miraren.PlaylistBundleCreator;
import app.network.ApiRequest;

public final class WishStatusRequest implements Runnable {

    public final WishStatusFetcher fetcher;

    public WishStatusRequest(WishStatusFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        fetcher.params.put("WishStatus", String.valueOf(fetcher.wish.Status));
        fetcher.params.put("MyWishTimeUtc", fetcher.wish.WhenWished);
        ApiRequest req = new ApiRequest(fetcher.baseUrl, fetcher.params, fetcher.wish);
        req.maxRetries = 0;
        // The request name must read "Request GetWishStatusSingle " followed by the wish ID, since
        // Wish matches that text to route the response.
        StringBuilder tag = new StringBuilder("Request GetWishStatusSingle ");
        req.fetch(
                PlaylistBundleCreator.longToString(fetcher.wish.ID, tag),
                Wish.getRequestPriority(fetcher.wish),
                10,
                true,
                false
        );
    }
}
