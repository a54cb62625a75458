/*
 * Rewrites the cached wish-status response for one wish so that its count matches the in-memory
 * Wish. It gets the cache key from WishManager.getCacheKey and reads the Volley cache entry. It
 * then checks that the entry parses with WishManager.parseWishStatus, re-serialises the JSON with
 * the new count and puts the entry back under the same key. A failure while reading the cache
 * removes that entry; any later exception is only logged.
 */
package app.wish;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import app.model.Wish;

import app.network.VolleyManager;

public final class WishCacheUpdater implements Runnable {
  public final Wish wish;

  public WishCacheUpdater(WishManager wishManager, Wish wish) {
    this.wish = wish;
  }

  @Override
  public final void run() {
    String key = null;
    try {
      Wish wish = this.wish;
      key = WishManager.getCacheKey(wish.ID);
      // A null key means no URL is configured or wishes are disabled, so there is nothing to
      // update.
      if (key == null) return;

      Cache.Entry entry = null;
      try {
        entry = VolleyManager.getInstance().getRequestQueue().getCache().get(key);
      } catch (StackOverflowError stackError) {
        ActivityLogger.logErrorReport("CTWishManager updateWishCache StackOverflowError - removing corrupted cache:", stackError, true);
        try { VolleyManager.getInstance().getRequestQueue().getCache().remove(key); } catch (Exception ignored) {}
        return;
      } catch (OutOfMemoryError oomError) {
        ActivityLogger.logErrorReport("CTWishManager updateWishCache OutOfMemoryError - removing cache:", oomError, true);
        try { VolleyManager.getInstance().getRequestQueue().getCache().remove(key); } catch (Exception ignored) {}
        return;
      } catch (Throwable cacheError) {
        ActivityLogger.logErrorReport("CTWishManager updateWishCache cache get error:", cacheError, true);
        try { VolleyManager.getInstance().getRequestQueue().getCache().remove(key); } catch (Exception ignored) {}
        return;
      }

      if (entry == null) return;
      Wish w = WishManager.parseWishStatus(wish.ID, new String(entry.data));

      // Only a response that parses to a Wish, that is Status 1, is rewritten; sentinel, empty or
      // other-status entries are left as they are.
      if(w != null) {
        GetJSONResponseHelper.GetWishStatusSingleResponse data =
                new Gson().fromJson(new String(entry.data), GetJSONResponseHelper.GetWishStatusSingleResponse.class);
        data.WishStatusItem.Count = wish.count;
        // Only the data is replaced; the same entry object keeps its other fields, such as expiry,
        // when it is put back.
        entry.data = new Gson().toJson(data).getBytes("UTF-8");
        VolleyManager.getInstance().getRequestQueue().getCache().put(key, entry);
      }

    } catch (Exception e) {
      ActivityLogger.logErrorReport("CTWishManager updateWishCache error:", e, true);
    }
  }
}
