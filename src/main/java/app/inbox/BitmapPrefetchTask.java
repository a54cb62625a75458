/*
 * Warms the Volley cache for one image URL. When the cache has no entry for it, or the entry is
 * expired, it queues a cacheable ImageRequest on the shared VolleyManager queue, tagged with an id
 * hashed from the URL. A fresh cached entry means nothing is sent.
 */
package app.inbox;

import android.graphics.Bitmap;

import com.android.volley.Cache;
import com.miraren.AppUtils;
import com.miraren.VolleyCacheProvider;

import app.network.ImageRequest;
import app.network.VolleyManager;

public final class BitmapPrefetchTask implements Runnable {

    public BitmapPrefetchTask(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        {
            String imgUrl = this.url;
            Cache cache = VolleyCacheProvider.getCache();
            Cache.Entry cachedBitmap = cache.get(imgUrl);
            boolean isCached = cachedBitmap != null;
            boolean isCacheExpired = isCached && cachedBitmap.isExpired();
            boolean shouldCreateReq = !isCached || isCacheExpired;

            if (shouldCreateReq) {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                ImageRequest req = new ImageRequest(imgUrl, null, null);
                req.setShouldCache(true);
                VolleyManager.getInstance().addToRequestQueue(req, AppUtils.hashStringToId(imgUrl));
            }
        }
    }

    public final String url;
}
