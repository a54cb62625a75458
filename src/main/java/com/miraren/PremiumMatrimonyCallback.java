/*
 * Handles the reply to a matrimony shortlist add or remove. It first reports profileId and source
 * to the handler's listener if one is set. It then flips the local shortlist state for that
 * profile through CTPremiumMatrimony, and opens match suggestions when the response asks for them.
 */
package com.miraren;

import com.miraren.matrimony.CTPremiumMatrimony;
import com.miraren.matrimony.MatrimonyShortList;
import com.miraren.model.json.GetJSONResponseHelper;

public final class PremiumMatrimonyCallback implements MatrimonyShortList.ShortListResponseListener
{
    public final UriCommandHandler handler;
    public final String source;
    public final long profileId;

    public PremiumMatrimonyCallback(UriCommandHandler handler, String src, long profId) {
        this.handler = handler;
        this.source = src;
        this.profileId = profId;
    }

    @Override
    public final void onResponse(GetJSONResponseHelper.AddRemoveMatrimonyListResponse matrimonyResp)
    {
        if(handler.listener != null) {
            handler.listener.onResult(this.profileId, this.source);
        }
        // The state is toggled rather than set, so each response flips it once; matrimonyResp must
        // be non-null for the check below.
        new CTPremiumMatrimony(handler.context).toggleShortlist(this.profileId);
        if(matrimonyResp.IsPromptSuggestion)
        {
            handler.openMatchSuggestion(profileId);
        }
    }

}
