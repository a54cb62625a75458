/*
 * Callback for a community-info fetch. On a non-null response with Status 1, it builds a SiteMap
 * from the response's ID, names and base path and makes it the activity's current community. In
 * every case it then calls requestCommunities.
 */
package com.miraren;

import app.model.SiteMap;
import com.miraren.model.json.GetJSONResponseHelper;

public final class CommunityInfoResultHandler implements CommunityInfoFetcher.CommunityInfoCallback {

    public final CommClassificationActivity activity;

    public CommunityInfoResultHandler(final CommClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GetJSONResponseHelper.GetCommunityInfoResponse communityInfoResponse) {
        if (communityInfoResponse != null && communityInfoResponse.Status == 1) {
            final SiteMap siteinfo = new SiteMap();
            // The SiteMap is assigned before its fields are filled. It is the same object, so the
            // activity sees the filled values. Any other Status leaves currentCommunity as it was.
            activity.currentCommunity = siteinfo;
            siteinfo.ID = communityInfoResponse.ID;
            siteinfo.Name = communityInfoResponse.Name;
            siteinfo.NativeName = communityInfoResponse.NativeName;
            siteinfo.BasePath = communityInfoResponse.BasePath;
        }

        activity.requestCommunities();
    }
}
