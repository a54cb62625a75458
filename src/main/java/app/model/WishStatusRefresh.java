/*
 * Runs on the main executor after CacheEntryEvictor has removed the entry, then fetches the
 * evictor's request under the GetWishStatusSingle name for the wish, at the wish's priority and
 * with 1440 where WishStatusRequest passes 10.
 */
package app.model;

import com.miraren.PlaylistBundleCreator;

public final class WishStatusRefresh implements Runnable {
    public final CacheEntryEvictor evictor;

    public WishStatusRefresh(CacheEntryEvictor evictor) {
        this.evictor = evictor;
    }

    @Override
    public void run() {
        evictor.request.fetch(
                PlaylistBundleCreator.longToString(evictor.hit.fetcher.wish.ID, new StringBuilder("Request GetWishStatusSingle ")),
                Wish.getRequestPriority(evictor.hit.fetcher.wish),
                1440,
                true,
                false
        );
    }
}
