package app.feed2;

import com.miraren.VolleyCacheProvider;

/**
 * Removes one entry from the cache by its key.
 */
public final class CacheRemoveTask implements Runnable {
    public final String key;

    public CacheRemoveTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        // getCache() is looked up when the task runs, not when it is built.
        VolleyCacheProvider.getCache().remove(key);
    }
}
