/*
 * Finishes a translation download off the main thread. It restores the cached response into the
 * assetsfiles file cache under cacheKey and clears the owner's maps so they rebuild from the new
 * file; on failure it removes the Volley entry instead. Either way, the owner's listener is then
 * notified on the main executor.
 */
package com.miraren.translation;

import com.miraren.VolleyCacheHelper;
import com.miraren.CTFileUtils;

import com.miraren.ActivityLogger;
import app.feed.AppExecutors;

public final class CacheLoadTask implements Runnable {
    public final CTLangManager owner;
    public final String cacheKey;

    public CacheLoadTask(CTLangManager owner, String cacheKey) {
        this.owner = owner;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        String label = this.cacheKey;
        try {
            CTFileUtils.restoreCachedFile(label, "assetsfiles");
            owner.clear();
        } catch (Exception e) {
            // On failure the owner's maps are not cleared, and the Volley entry is dropped so the
            // failed response is not reused.
            VolleyCacheHelper.removeEntry(label);
        }
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the main-thread task runs, so a listener set in the
                // meantime is the one notified.
                CTLangManager.LoadListener loadListener = owner.listener;
                if (loadListener != null)
                    loadListener.onLoadFinished();
            }
        });
    }
}
