/*
 * Background task that checks the cached basic feed profile for a profile id to decide whether a
 * large person image is available. It then posts a RelationProfileNavigationTask with that
 * decision and all its stored arguments to the main executor. A missing or expired cache entry, or
 * a profile that does not parse, gives false. A parsed profile without a large image URL also has
 * its cache entry removed.
 */
package com.miraren;

import android.content.Context;

import app.feed.AppExecutors;
import com.android.volley.Cache;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;

public final class DelayedProfileImageTask implements Runnable {

    public final long profileId;
    public final Context context;
    public final String communityId;
    public final boolean forceRefresh;
    public final long timestamp;
    public final String personName;
    public final long startTime;
    public final long endTime;

    public DelayedProfileImageTask(final long profileId, final long timestamp,
                                   long startTime, long endTime, final Context context,
                                   final String communityId, final String personName, boolean forceRefresh) {
        this.profileId = profileId;
        this.context = context;
        this.communityId = communityId;
        this.forceRefresh = forceRefresh;
        this.timestamp = timestamp;
        this.personName = personName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {

        boolean showBottomSheet = false;
        final ProfileApi profileApi = new ProfileApi(profileId);
        // The returned string is the key used for the Volley cache lookup, for parsing and for
        // removal below.
        final String cacheKey = profileApi.requestBasicFeedProfile();
        final Cache.Entry cachedResponse = VolleyCacheHelper.getCachedEntry(cacheKey);

        if (cachedResponse != null && !cachedResponse.isExpired()) {
            // new String(byte[]) decodes the cached body with the platform default charset.
            final GetJSONResponseHelper.BasicFeedProfile feedProfile = profileApi.parseBasicFeedProfile(new String(cachedResponse.data), cacheKey);
            if (feedProfile != null) {
                if (feedProfile.PersonImageUrlLarge != null && !feedProfile.PersonImageUrlLarge.isEmpty()) {
                    showBottomSheet = true;
                } else {
                    // Dropping the entry means the next lookup for this key finds nothing, instead
                    // of the same profile with no large image.
                    ProfileApi.removeCachedResponse(cacheKey);
                }
            }
        }
        // The follow-up is posted in every case. showBottomSheet stays false unless a non-empty
        // large image URL was found in an unexpired cache entry.
        AppExecutors.getInstance().mainExecutor.execute(new RelationProfileNavigationTask(showBottomSheet, context,
                profileId, communityId, forceRefresh, timestamp, personName, startTime, endTime));
    }
}
