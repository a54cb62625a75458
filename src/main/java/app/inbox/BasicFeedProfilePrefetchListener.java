/*
 * Handles GetBasicFeedProfile replies for prefetching only. On Status 1 it queues the profile's
 * PersonImageUrl for bitmap prefetch, on a failed Status 0 reply or a parse failure it evicts
 * cacheKey, and it ignores network errors.
 */
package app.inbox;

import app.network.NetworkListener;

import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

public final class BasicFeedProfilePrefetchListener implements NetworkListener {

    @Override
    public final void networkReqErrorListener(String cacheKey, int errorCode) {}

    @Override
    public final void networkReqSuccessListener(String cacheKey, String api, String result) {
        GetJSONResponseHelper.GetBasicFeedProfile profileResponse;
        try {
            profileResponse = new Gson().fromJson(result, GetJSONResponseHelper.GetBasicFeedProfile.class);
            int status = profileResponse.Status;
            if (status != 1) {
                // "Profile Not Found" (any case) with status 0 is expected and keeps its cached
                // answer, as do other non-1 statuses.
                if (status == 0 && !profileResponse.Message.equalsIgnoreCase("Profile Not Found")) {
                    FeedMediaRepository.removeCachedResponse(cacheKey);
                }
                profileResponse = null;
            }
        } catch (Exception ex) {
            // A reply Gson cannot read, a null result, or a null Message on a Status 0 reply all
            // end here and evict the cache entry.
            FeedMediaRepository.removeCachedResponse(cacheKey);
            profileResponse = null;
        }
        if (profileResponse != null) {
            GetJSONResponseHelper.BasicFeedProfile profile = profileResponse.BFP;
            // A Status 1 reply with no BFP section does nothing, and prefetchBitmap itself skips a
            // null or empty URL.
            if (profile != null) {
                FeedMediaRepository.prefetchBitmap(profile.PersonImageUrl);
            }
        }
    }
}
