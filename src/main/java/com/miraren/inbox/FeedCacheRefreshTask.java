/*
 * Runnable that prunes the app cache directory and then reloads one feed message's page through
 * SyncPageLoader. The prune uses a day count of 0 and a no-op progress listener. Any failure in
 * the prune is logged and swallowed, so the reload still runs.
 */
package com.miraren.inbox;

import com.miraren.CTFileUtils;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.VolleyCacheHelper;
import com.miraren.model.json.Feed;
import com.miraren.sync.SyncPageLoader;

import app.network.VolleyManager;

public final class FeedCacheRefreshTask implements Runnable {
    public final FeedContentActivity activity;
    public final Feed feed;
    public final String cacheKey;

    public FeedCacheRefreshTask(FeedContentActivity activity, Feed feed, String cacheKey) {
        this.activity = activity;
        this.feed = feed;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        try {
            CTFileUtils.pruneCacheOlderThanDays(
                VVPollApp.instance.getCacheDir(),
                0,
                new CacheProgressListener(), false
            );
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedContentActivity pruneCTCacheOlderThanDays error :", e, true);
        }

        SyncPageLoader loader = new SyncPageLoader(
            activity.activityRef,
            String.valueOf(feed.MessageID),
            cacheKey
        );
        // loadImages is cleared before refresh(), so this reload runs with image loading off.
        loader.loadImages = false;

        // The Volley entry is invalidated only if one exists, and always before refresh(). Passing
        // true as fullExpire makes Volley treat the entry as fully expired, not merely due for a
        // soft refresh.
        if (VolleyCacheHelper.getCachedEntry(cacheKey) != null) {
            VolleyManager.getInstance()
                .getRequestQueue()
                .getCache()
                .invalidate(cacheKey, true);
        }

        loader.refresh();
    }

}
