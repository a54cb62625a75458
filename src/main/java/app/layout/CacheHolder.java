package app.layout;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

/**
 * Holder for the app-wide ExoPlayer disk cache and the lock guarding its creation.
 */
public final class CacheHolder {

    /** ExoPlayer disk cache, created once by {@link CacheInitTask}. */
    public static SimpleCache cache;

    /**
     * Held while cache is checked and created, so concurrent init tasks build at most one
     * instance.
     */
    public static final Object lock = new Object();

    /**
     * Receives the cache instance once it is available, or the failure to create it.
     */
    public interface CacheCallback {
        void onCacheReady(SimpleCache cache);

        void onCacheError(Exception e);
    }
}
