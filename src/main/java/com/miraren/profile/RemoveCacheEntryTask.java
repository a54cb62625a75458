package com.miraren.profile;

import com.miraren.VolleyCacheProvider;

/**
 * Removes key from getCache on whichever thread runs this task.
 */
public final class RemoveCacheEntryTask implements Runnable {

    public final String key;

    public RemoveCacheEntryTask(String str) {
        this.key = str;
    }

    @Override
    public final void run() {
        VolleyCacheProvider.getCache().remove(key);
    }
}
