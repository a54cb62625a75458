package com.miraren.matrimony;

import com.miraren.VolleyCacheProvider;

/**
 * When run, removes the entry for key from the cache returned by getCache.
 */
public final class CacheRemoveTask implements Runnable {

    public final String key;

    public CacheRemoveTask(String key) {
        this.key = key;
    }

    @Override
    public final void run() {
        var fetcher = VolleyCacheProvider.getCache();
        fetcher.remove(key);
    }
}
