/*
 * Describes one cache lookup: a cache key, the request parameters, an age limit and the listener
 * that receives the result. CheckCacheTask first calls checkFilter, which may invalidate the entry
 * through hasNewerProfileData. It then reads the Volley cache and hands the entry, or null, to
 * notifyCheckDone. notifyCheckDone posts DeliverCacheEntry to the main executor, so the listener
 * always runs there rather than on the worker thread.
 */
package app.cache.tasks;

import com.android.volley.Cache;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CTFileUtils;
import com.miraren.ResultCallback;
import com.miraren.VolleyCacheHelper;
import com.miraren.VolleyCacheProvider;

import app.feed.AppExecutors;
import app.model.ProfileData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CacheCheckRequest {

    public String cacheKey;
    /**
     * The constructor replaces this HashMap with the caller's map, so params can be null;
     * checkFilter then throws and logs rather than checking profiles.
     */
    public Map<String, String> params = new HashMap<>();
    public long maxAgeMs; // 0 accepts an expired cached entry
    public ResultCallback listener;

    public CacheCheckRequest(LinkedHashMap<String, String> params, long maxAgeMs, String cacheKey, ResultCallback listener) {
        this.params = params;
        this.maxAgeMs = maxAgeMs;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    /**
     * A null entry tells the listener to fetch fresh data. If scheduling throws, the error is
     * logged and the listener is never called.
     */
    public static void notifyCheckDone(CacheCheckRequest request, Cache.Entry entry) {
        try {
            AppExecutors.getInstance().mainExecutor.execute(new DeliverCacheEntry(request, entry));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CheckCacheTask onCheckDone error :", e, true);
            return;
        }
    }
    /**
     * Profile checks run only when parameter "f" is one of the listed names. The response argument
     * is not read, and the boolean result is dropped, because the invalidation itself is the
     * effect that matters. Exceptions are logged, not rethrown.
     */
    public static void checkFilter(CacheCheckRequest request, String response) {
        try {

            // check for hasNewerProfileData
            String filter;
            if (request.params.get("f") != null) {
                filter = request.params.get("f");
                if (filter != null &&
                        (filter.equals("GetBasicProfile") ||
                                filter.equals("GetBasicFeedProfile") ||
                                filter.equals("GetFullProfile") ||
                                filter.equals("GetRelationLength") ||
                                filter.equals("GetRelationPath") ||
                                filter.equals("GetFamilyMembers") ||
                                filter.equals("GetContactNumbers") ||
                                filter.equals("TreeJson") ||
                                filter.equals("GetTreeBasicProfile") ||
                                filter.equals("GetUserAlbum") ||
                                filter.equals("GetPremiumList") )) {
                    hasNewerProfileData(request.cacheKey);
                }
            }
        } catch (Exception ex) {
            AppUtils.logThrowableGlobal(ex);
        }
    }
    /**
     * Makes two passes over the locally edited profiles: first against the key text, then against
     * the cached body. Example: key contains "123", profile 123 has date 2000 and serverDate is
     * 1500, so the entry is invalidated and true is returned. An empty profile list gives false.
     */
    public static boolean hasNewerProfileData(String cacheKey) {

        Cache.Entry cachedEntry =
                VolleyCacheHelper.getCachedEntry(cacheKey);
        // With no cached entry there is nothing to invalidate, so the result is false.
        if(cachedEntry!=null)
        {
            //compare profile edit time
            // convert feed json to string
            //if profile edit time is later than cahed time return true.
            // otherwsie return false
            ArrayList<ProfileData> allProfileData = CTFileUtils.getEditProfiles();

            for (int i=0; i<allProfileData.size();i++){
                ProfileData p = allProfileData.get(i);
                // contains is a substring test, so the ID may appear anywhere in the key,
                // including inside query values.
                if (cacheKey.contains(p.ProfileID))
                {
                    // The comparison is strict; an edit date equal to serverDate keeps the entry.
                    if(p.date >cachedEntry.serverDate )
                    {
                        // Each positive result expires the cached entry.
                        VolleyCacheProvider.getCache().invalidate(cacheKey, true);
                        return true;
                    }
                }
            }
            // This pass runs only if the key pass found nothing. The bytes are decoded with the
            // platform default charset.
            String s = new String(cachedEntry.data);
            for (int i=0; i<allProfileData.size();i++){
                ProfileData p = allProfileData.get(i);
                if (s.contains(p.ProfileID))
                {
                    if(p.date >cachedEntry.serverDate )
                    {
                        VolleyCacheProvider.getCache().invalidate(cacheKey, true);
                        return true;
                    }
                }
            }
            return false;

        } else return false;
    }
}
