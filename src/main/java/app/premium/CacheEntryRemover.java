package app.premium;

import com.miraren.VolleyCacheProvider;

/**
 * CacheEntryRemover removes a response entry from the Volley response cache.
 */
public final class CacheEntryRemover implements java.lang.Runnable {
    public final String cacheKey;

    /**
     * @param cacheKey the Volley cache key of the entry to remove
     */
    public CacheEntryRemover(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Removes the cache entry identified by {@link #cacheKey} from the response cache.
     */
    @Override
    public final void run() {
        // RelationView posts this to the io executor, keeping the cache removal off the main
        // thread.
        VolleyCacheProvider.getCache().remove(cacheKey);
    }
}
