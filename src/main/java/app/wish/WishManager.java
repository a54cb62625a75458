/*
 * Singleton that decides which URL serves each wish's status, and that reads and parses the cached
 * responses. On construction it loads a last-digit-to-URL affinity map from the saved
 * configuration. getAffinityUrl picks a URL by the wish id's last digit and falls back to the
 * general wish API URL. getCacheKey turns that URL into the key of a CacheWishStatusSingle
 * request. getWishStatus reads the unexpired cache entry, and parseWishStatus turns its JSON into
 * a Wish. The shared wishEnabled flag, cleared when a response reports wishes off, makes
 * getCacheKey return null and so stops all cache reads and updates.
 */
package app.wish;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.VVPollApp;
import com.miraren.VolleyCacheProvider;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import app.feed.AppExecutors;
import app.model.Wish;
import app.network.ApiRequest;
import app.network.VolleyManager;

import java.util.Calendar;
import java.util.HashMap;

public final class WishManager {

  /**
   * volatile so that the double-checked locking in getInstance publishes a fully constructed
   * instance.
   */
  public volatile static WishManager instance;
  /**
   * Empty means not loaded yet; getWishApiUrl fills it lazily from the settings.
   */
  public String wishApiUrl = "";
  public boolean wishEnabled = true;
  /**
   * 0 means not loaded; getWishDelayMillis converts the stored seconds (default 2) to
   * milliseconds, so 2 gives 2000.
   */
  public int wishDelayMillis = 0;
  /**
   * Keys are boxed Integer final digits taken from the affinity setting; values are API URLs.
   */
  public final HashMap affinityByDigit = new HashMap<>();
  public final HashMap urlByWishId = new HashMap<>();

  // Sets up the wish affinity mapping.
  public WishManager() {
    // Runs while getInstance holds the class lock, so the map is filled before the instance is
    // published.
    loadWishAffinity();
  }

  // Returns the cached wish status for the given wishId, or null if none.
  public static Wish getWishStatus(long wishId) {
    // A null key, meaning no URL or wishes disabled, skips the cache and the method returns null.
    String cacheKey = getCacheKey(wishId);

    String responseStr = null;
    if (cacheKey != null) {
      try {
        Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(cacheKey);
        // Expired entries are ignored but left in the cache.
        if (entry != null && !entry.isExpired()) {
          responseStr = new String(entry.data);
        }
      } catch (StackOverflowError stackError) {
        // A failed read is treated as a corrupt entry: it is logged and removed, and the method
        // returns null.
        ActivityLogger.logErrorReport("CTWishManager getWishStatusResponse StackOverflowError - removing corrupted cache:", stackError, true);
        try { VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey); } catch (Exception ignored) {}
      } catch (OutOfMemoryError oomError) {
        ActivityLogger.logErrorReport("CTWishManager getWishStatusResponse OutOfMemoryError - removing cache:", oomError, true);
        try { VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey); } catch (Exception ignored) {}
      } catch (Throwable cacheError) {
        ActivityLogger.logErrorReport("CTWishManager getWishStatusResponse cache error:", cacheError, true);
        try { VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey); } catch (Exception ignored) {}
      }
    }

    if(responseStr != null) {
      return parseWishStatus(wishId, responseStr);
    } else {
      return null;
    }
  }

  /**
   * The key is the url of an ApiRequest built from the affinity URL, the function name and the
   * wish id, so it changes whenever the routing for that id changes.
   */
  public static String getCacheKey(long wishId) {
    String apiUrl = WishManager.getInstance().getAffinityUrl(wishId);
    // An empty URL means neither an affinity mapping nor a general URL is configured.
    if (apiUrl.isEmpty() || !getInstance().wishEnabled) return null;

    HashMap<String, String> mpPost = CueBundleDecoder.mapOf("f", "CacheWishStatusSingle");
    mpPost.put("WishID", String.valueOf(wishId));

    ApiRequest request = new ApiRequest(apiUrl, mpPost, null);
    request.maxRetries = 0;
    return request.url;
  }

  // Parses the JSON response string into a Wish object.
  public static Wish parseWishStatus(long wishId, String responseStr) {
    try {
      // These two sentinel strings mark failed fetches; they give null without touching the cache.
      if(("InternetDown".equals(responseStr)) || ("FileNotFound".equals(responseStr)))
        return null;

      // An empty body counts as a bad entry: its key is removed on the IO executor and null is
      // returned; when the key is null, nothing is removed.
      if(responseStr.length() == 0) {
        String cacheKey = getCacheKey(wishId);
        if (cacheKey != null) {
          final String finalCacheKey = cacheKey;
          AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
              VolleyCacheProvider.getCache().remove(finalCacheKey);
            }
          });
        }
        return null;
      }

      Wish wish = null;
      GetJSONResponseHelper.GetWishStatusSingleResponse response =
              new Gson().fromJson(responseStr, GetJSONResponseHelper.GetWishStatusSingleResponse.class);

      // A response with wishes off records today as the disabled day and sets wishEnabled to
      // false, so later getCacheKey calls return null; parsing still goes on.
      if(!response.IsWishEnabled) {
        WishManager.getInstance().getClass();
        saveWishDisabledTime();
      }

      // Only Status 1 produces a Wish; any other status returns null.
      if (response.Status == 1) {
        GetJSONResponseHelper.WishStatusResponseItem si = response.WishStatusItem;
        wish = new Wish();
        wish.ID = si.WishID;
        wish.WhenWished = si.MyWishTimeUtc;
        wish.Status = si.WishStatus;
        wish.count = si.Count;
        wish.IsCountHidden = si.IsCountHidden;
        wish.IsWisherHidden = si.IsWisherHidden;
        wish.Type = si.Type;
        wish.latestWisherPhotoUrl = si.LatestWisherPhotoUrl;
        wish.latestResponderPhotoUrl = si.LatestResponderPhotoUrl;

        wish.setCommentAllowed(response.IsCommentAllowed);
        wish.setCommentsCount(si.CommentsCount);
        wish.setLatestCommentPhotoUrl(si.LatestCommentPhotoUrl);
        wish.setLatestCommenterFullName(si.LatestCommenterFullName);
        wish.setLatestCommenterNativeFullName(si.LatestCommenterNativeFullName);
        wish.setLatestComment(si.LatestComment);
        wish.setLatestCommentersImages(si.LatestCommentersImages);
      }

      return wish;
    } catch (Exception e) {
      // The raw response is logged only for a NullPointerException, such as one from a missing
      // WishStatusItem when Status is 1.
      ActivityLogger.logErrorReport("CTWish parseWishStatusResponse error:" + ((e instanceof NullPointerException) ? responseStr : "") + ":", e, true);
      return null;
    }
  }

  public static void saveWishDisabledTime() {
    final long wishDisabledTime = AppUtils.getStartOfDayMillis(Calendar.getInstance());
    SharedPreferences.Editor editor = VVPollApp.prefs.edit();
    editor.putLong("WishDisabledTime", wishDisabledTime);
    editor.apply();
    // apply() updates the in-memory preferences at once, so this read normally returns the value
    // just written and isWishEnable is false. It is true only if the start of day changes between
    // the two calls, for example across midnight; the stored time is then reset to 0.
    boolean isWishEnable = VVPollApp.prefs.getLong("WishDisabledTime", 0L) != AppUtils.getStartOfDayMillis(Calendar.getInstance());
    if(isWishEnable) {
      long appSavedWishTS = VVPollApp.prefs.getLong("WishDisabledTime", 0L);
      if(appSavedWishTS != 0) {
        SharedPreferences.Editor resetEditor = VVPollApp.prefs.edit();
        resetEditor.putLong("WishDisabledTime", 0L);
        resetEditor.apply();
      }
    }
    getInstance().wishEnabled = isWishEnable;
  }

  public static WishManager getInstance() {
    // The first check keeps the common path lock-free, and the second check inside the lock stops
    // two threads from both constructing an instance.
    if(instance == null) {
      synchronized (WishManager.class) {
        if(instance == null) {
          instance = new WishManager();
        }
      }
    }
    return instance;
  }

  // Returns the wish API URL, loading it from the saved settings when not set yet.
  public String getWishApiUrl() {
    // While the value is empty, the settings are read again on each call, so a URL saved later is
    // picked up.
    if(wishApiUrl == null || wishApiUrl.isEmpty()){
      wishApiUrl = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE)
              .getString("WishAPIUrl", "");
    }
    
    return wishApiUrl;
  }

  public int getWishDelayMillis() {
    // A stored value of 0 seconds gives 0, so the settings are read again on every call.
    if(wishDelayMillis == 0){
      wishDelayMillis = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE)
              .getInt("WishDelayInSec", 2) * 1000;
    }
    
    return wishDelayMillis;
  }

  // Retrieves the API URL mapped to the last digit of the wish id.
  public String getAffinityUrl(long wishId) {
    // For example, id 1234 gives digit 4; a negative id gives a negative digit, such as -7 for
    // -17, which matches only a mapping that lists -7.
    int lastDigit = (int) (wishId % 10);
    String url = (String) affinityByDigit.get(lastDigit);
    // A missing or empty mapping falls back to the general wish API URL.
    if (url == null || url.isEmpty()) {
      url = getWishApiUrl();
    }

    return url;
  }

  public String getUrlByWishId(long wishId) {
    return (String) urlByWishId.get(wishId);
  }

  public void loadWishAffinity() {
    try {
      // Cleared first so that a reload drops digits that are no longer mapped; if an exception
      // follows, the map stays empty or partly filled, and unmapped digits fall back to the
      // general URL.
      affinityByDigit.clear();
      SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
      String json = prefs.getString("WishAPIAffinity", "");
      
      if (json != null && json.length() > 0) {
        Gson gson = new Gson();
        WishAffinityConfig affinityConfig = gson.fromJson(json, WishAffinityConfig.class);
        // When disabled, nothing is added, so every id uses the general URL; a later entry that
        // lists the same digit overwrites an earlier one.
        if(affinityConfig.enabled) {
          for (WishAffinityEntry entry : affinityConfig.mappings) {
            for (Integer end : entry.endings) {
              affinityByDigit.put(end, entry.apiUrl);
            }
          }
        }
      }
    } catch (Exception e){
      ActivityLogger.logErrorReport("CTWishManager setMapWishAffinity error:", e, true);
    }
  }
}
