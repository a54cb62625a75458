/*
 * Prefetches what feed rows show: basic profiles and relation lengths through cached V1 API
 * requests, and images through the Volley cache. Replies land in listeners that either queue a
 * bitmap prefetch or evict the cached reply, and fetchRelationLength falls back to
 * fetchBasicFeedProfile when no relation can be used. The two collect methods only pick image URLs
 * and map each one to a request priority.
 */
package app.inbox;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.VolleyCacheHelper;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.PlaylistBundleCreator;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import app.config.FeedApi;
import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.model.FeedRequest;
import app.network.ApiRequest;
import app.network.NetworkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public final class FeedMediaRepository {

    public final void fetchBasicFeedProfile(long profileId, Request.Priority priority) {
        if (profileId == 0L) {
            return;
        }
        HashMap params = CueBundleDecoder.mapOf("f", "GetBasicFeedProfile");
        params.put("ProfileID", String.valueOf(profileId));
        ApiRequest v1Req = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, new BasicFeedProfilePrefetchListener());
        String cacheKey = PlaylistBundleCreator.longToString(profileId, new StringBuilder("Request Basic Feed Profile "));
        // Sent asynchronously with sync false and caching on, with 1440 as the maximum age, under
        // a key made from the fixed prefix and the profile id.
        long maxAgeMinutes = 1440L;
        boolean isCacheable = true;
        boolean sync = false;
        v1Req.fetch(cacheKey, priority, maxAgeMinutes, isCacheable, sync);
    }
    public static void prefetchBitmap(String imgUrl) {
        try {
            // Null or empty URLs are dropped here, so callers can pass raw feed fields. An
            // exception from the executor submission is logged, not thrown.
            if (imgUrl == null || imgUrl.length() == 0) {
                return;
            }
            AppExecutors.getInstance().ioExecutor.execute(new BitmapPrefetchTask(imgUrl));
        }  catch (Exception ex) {
            ActivityLogger.logErrorReport("FeedRepository executeVolleyAsynchronousBitmapRequest error :", ex, true);
        }
    }

    public static void removeCachedResponse(String cacheKey) {
        VolleyCacheHelper.removeEntry(cacheKey);
    }
    /**
     * Picks a window of thumbnail URLs from the video ImageUrls followed by the photo LowResUrls.
     * Fewer than 2 URLs give an empty map, 2 give indices 0..1, 3 give 0..2, 4 give 1..3, and 5 or
     * more give 1..2. For example, 1 video and 3 photos make 4 URLs, so the video image is skipped
     * and all three photos are kept. Equal URLs collapse into one key.
     */
    public static TreeMap collectThumbUrls(
            ArrayList<GetJSONResponseHelper.FeedPhotosList> photoList,
            ArrayList<GetJSONResponseHelper.FeedVideosList> videoList,
            Request.Priority priority)
    {
        TreeMap map = new TreeMap();
        try {
            ArrayList urls = new ArrayList();
            int thumbCount = 0;
            if (videoList != null && videoList.size() > 0) {
                thumbCount = videoList.size();
            }
            if (photoList != null && photoList.size() > 0) {
                thumbCount += photoList.size();
            }
            if (videoList != null) {
                for (GetJSONResponseHelper.FeedVideosList video : videoList) {
                    urls.add(video.ImageUrl);
                }
            }

            if (photoList != null) {
                for (GetJSONResponseHelper.FeedPhotosList photo : photoList) {
                    urls.add(photo.LowResUrl);
                }
            }

            int firstIndex = 0;
            int thumbLimit = 2;
            if (thumbCount >= 2) {
                if (thumbCount != 2) {
                    if (thumbCount != 3) {
                        if (thumbCount == 4) {
                            thumbLimit = 3;
                        }
                        firstIndex = 1;
                    }
                } else {
                    thumbLimit = 1;
                }
                for (int t = firstIndex; t <= thumbLimit; t++) {
                    map.put(urls.get((int)t), priority);
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a null URL rejected by the TreeMap, is logged and the map
            // built so far is returned.
            ActivityLogger.logErrorReport("FeedRepository getFeedMediaThumbUrls error :", ex, true);
        }
        return map;

    }
    /**
     * Target ids of 0 or less are ignored. A logged-out member, a zero sender or a self relation
     * skips GetRelationLength and fetches the target's basic profile instead. Otherwise a Status 1
     * keepsame reply with non-zero Level prefetches ToImage. Any other reply, including Level 0,
     * falls back to fetchBasicFeedProfile, while a network error triggers no fallback.
     */
    public final void fetchRelationLength(long fromProfileID, final long toProfileID, final Request.Priority priority) {

        if (toProfileID <= 0L) {
            return;
        }
        if (!AppUtils.isMemberLoggedIn() || fromProfileID == 0L || fromProfileID == toProfileID) {
            this.fetchBasicFeedProfile(toProfileID, priority);
            return;
        }
        HashMap params = CueBundleDecoder.mapOf("f", "GetRelationLength");
        params.put("FromProfileID", String.valueOf(fromProfileID));
        params.put("ToProfileID", String.valueOf(toProfileID));
        ApiRequest v1Req = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, new NetworkListener() {
            @Override
            public final void networkReqErrorListener(String cacheKey, int errorCode) {}

            @Override
            public final void networkReqSuccessListener(String cacheKey, String api, String result) {
                GetJSONResponseHelper.GetRelationLengthResponse response;
                try {
                    response = new Gson().fromJson(result, GetJSONResponseHelper.GetRelationLengthResponse.class);
                    // Only Status 1 with Navigation "keepsame" is kept. Status 0 drops the cached answer, other
                    // statuses are dropped silently, and a null Navigation ends in the catch.
                    if (response.Status != 1 || !"keepsame".equals(response.Navigation.toLowerCase())) {
                        if (response.Status == 0) {
                            FeedMediaRepository.removeCachedResponse(cacheKey);
                        }
                        response = null;
                    }
                } catch (Exception ex) {
                    FeedMediaRepository.removeCachedResponse(cacheKey);
                    response = null;
                }
                if (response != null && response.Level != 0) {
                    FeedMediaRepository.prefetchBitmap(response.ToImage);
                } else {
                    FeedMediaRepository.this.fetchBasicFeedProfile(toProfileID, priority);
                }
            }
        });
        String tag = PlaylistBundleCreator.longToString(toProfileID, new StringBuilder("Request relationLength "));
        boolean sync = false;
        long maxAgeMinutes = 1440L;
        boolean isCacheable = true;
        v1Req.fetch(tag, priority, maxAgeMinutes, isCacheable, sync);
    }
    /**
     * Returns URL-to-priority pairs for one feed, all at the entry's priority. A non-empty
     * LargePhotoUrl is the only URL returned. Without videos, more than one photo adds the
     * thumbnail window, and the first photo is always added. With videos, the window is added when
     * photos plus extra videos exceed zero; for example, 1 video and no photos give size 0 and
     * only that video's ImageUrl.
     */
    public static TreeMap collectMediaUrls(FeedRequest entry) {
        TreeMap<String, Request.Priority> result = new TreeMap();
        Feed f = entry.feed;
        Request.Priority p = entry.priority;
        if (f.LargePhotoUrl.length() > 0) {
            result.put(f.LargePhotoUrl, p);
            return result;
        }
        ArrayList<GetJSONResponseHelper.FeedVideosList> ff = FeedApi.parseVideosLists(f.VideosJson);
        ArrayList<GetJSONResponseHelper.FeedPhotosList> photoList = FeedApi.parsePhotosLists(f.PhotosJson);

        if (ff == null || ff.size() <= 0) {
            if (photoList != null && photoList.size() > 0) {
                // With 2 photos the window is indices 0..1, so photo 0 is already in the map and
                // the put below rewrites it with the same priority.
                if (photoList.size() > 1) {
                    TreeMap thumbUrls = collectThumbUrls(photoList, ff, p);
                    result.putAll(thumbUrls);
                }
                GetJSONResponseHelper.FeedPhotosList pp = photoList.get(0);
                result.put(pp.LowResUrl, p);
            }
        } else {
            int size = 0;
            if (photoList != null && photoList.size() > 0) {
                size = photoList.size();
            }
            if (ff.size() > 1) {
                size += ff.size() - 1;
            }
            if (size > 0) {
                TreeMap temp = collectThumbUrls(photoList, ff, p);
                result.putAll(temp);
            }
            GetJSONResponseHelper.FeedVideosList fv = ff.get(0);
            result.put(fv.ImageUrl, p);
        }
        return result;
    }
}
