package app.feed2;

import com.miraren.VolleyCacheProvider;

/**
 * Drops the entry stored under cleanUrl from the getCache cache.
 */
public final class CacheRemoveRunnable implements Runnable {
    public final String cleanUrl;

    public CacheRemoveRunnable(String cleanUrl) { this.cleanUrl = cleanUrl; }

    @Override public void run() {
        VolleyCacheProvider.getCache().remove(cleanUrl);
    }
}
