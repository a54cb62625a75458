/*
 * Removes one key from the shared Volley cache when run; Wish runs it on the IO executor.
 */
package app.model;

import com.miraren.VolleyCacheProvider;

public final class CacheKeyRemover implements Runnable {

    public final String key;

    public CacheKeyRemover(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        VolleyCacheProvider.getCache().remove(key);
    }
}
