/*
 * Background task that checks the cached basic feed profile for a profile id to decide whether a
 * large person image is available. It then posts a ProfileNavigationTask with that decision, the
 * context, community id and person id to the main executor. A missing or expired entry, or an
 * unparsable profile, gives false. A parsed profile without a large image URL has its entry
 * removed.
 */
package com.miraren;

import android.content.Context;

import app.feed.AppExecutors;
import com.android.volley.Cache;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;

public final class ProfileImageCacheCheckTask implements Runnable {

    public final long profileId;
    public final Context context;
    public final String communityId;
    public final String personId;

    public ProfileImageCacheCheckTask(final long profileId, final Context context, final String communityId, final String personId) {
        this.profileId = profileId;
        this.context = context;
        this.communityId = communityId;
        this.personId = personId;
    }

    @Override
    public void run() {

        boolean showBottomSheet = false;
        final ProfileApi profileApi = new ProfileApi(profileId);
        // The returned string is the key used for the cache lookup, for parsing and for removal.
        final String cacheKey = profileApi.requestBasicFeedProfile();
        final Cache.Entry cachedResponse = VolleyCacheHelper.getCachedEntry(cacheKey);

        if (cachedResponse != null && !cachedResponse.isExpired()) {
            final GetJSONResponseHelper.BasicFeedProfile feedProfile = profileApi.parseBasicFeedProfile(new String(cachedResponse.data), cacheKey);
            if (feedProfile != null) {
                if (feedProfile.PersonImageUrlLarge != null && !feedProfile.PersonImageUrlLarge.isEmpty()) {
                    showBottomSheet = true;
                } else {
                    // Removing the entry means the next lookup for this key finds nothing.
                    ProfileApi.removeCachedResponse(cacheKey);
                }
            }
        }
        // Navigation is posted whatever the cache result. Only a non-empty large image URL in an
        // unexpired entry sets showBottomSheet to true.
        AppExecutors.getInstance().mainExecutor
                .execute(new ProfileNavigationTask(showBottomSheet, context, profileId, communityId, personId));
    }
}
