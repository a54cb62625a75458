package com.miraren;

/**
 * Removes one entry by key from the cache returned by getCache when run.
 */
public final class RemoveCacheEntryRunnable implements Runnable {
    public final String key;

    public RemoveCacheEntryRunnable(String str) {
        this.key = str;
    }

    @Override
    public final void run() {
        VolleyCacheProvider.getCache().remove(this.key);
    }
}
