/*
 * Handles the reply to a matrimony shortlist add or remove. For a premium viewer it also toggles
 * the profile in CTPremiumMatrimony's shortlist, then reloads the profile, and it opens the
 * suggest-match screen when the response asks for it.
 */
package com.miraren.profile;

import com.miraren.matrimony.CTPremiumMatrimony;
import com.miraren.matrimony.MatrimonyShortList;
import com.miraren.model.json.GetJSONResponseHelper;

public final class MatrimonyAddRemoveCallback implements MatrimonyShortList.ShortListResponseListener {
    public final ViewProfileActivity activity;

    public MatrimonyAddRemoveCallback(
            ViewProfileActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onResponse(
            GetJSONResponseHelper.AddRemoveMatrimonyListResponse response
    ) {
        ViewProfileActivity activity = this.activity;
        if(activity.isPremium) {
            new CTPremiumMatrimony(activity.activity).toggleShortlist(activity.profileId);
        }
        activity.isProfileRequested = false;
        activity.loadProfileAsync();

        // A null response throws here, after the reload has already started.
        if(response.IsPromptSuggestion) {
            activity.openSuggestMatch();
        }
    }
}
