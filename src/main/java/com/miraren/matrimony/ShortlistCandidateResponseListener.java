/*
 * Handles a shortlist change made from the shortlist screen. If the currently selected candidate
 * is premium, it toggles that candidate's premium shortlist entry. It then reloads the list and
 * may show a suggestion dialog for the candidate given at construction.
 */
package com.miraren.matrimony;

import com.miraren.model.json.GetJSONResponseHelper;

public final class ShortlistCandidateResponseListener implements MatrimonyShortList.ShortListResponseListener {
    public final ShortlistCandidatesActivity activity;
    public final GetJSONResponseHelper.ShortlistCandidate candidate;

    public ShortlistCandidateResponseListener(ShortlistCandidatesActivity activity, GetJSONResponseHelper.ShortlistCandidate candidate){
        this.activity = activity;
        this.candidate = candidate;
    }

    @Override
    public void onResponse(GetJSONResponseHelper.AddRemoveMatrimonyListResponse result) {

        // Save if premium
        if(activity.selectedIndex >= 0){
            ShortlistCandidateAdapter adapter = (ShortlistCandidateAdapter) activity.recyclerView.getAdapter();
            GetJSONResponseHelper.ShortlistCandidate selectedCandidate = adapter.candidates.get(activity.selectedIndex);
            if(selectedCandidate.IsPremium){
                CTPremiumMatrimony ctPremiumMatrimony = new CTPremiumMatrimony(activity.activity);
                ctPremiumMatrimony.toggleShortlist(selectedCandidate.ProfileID);
            }
        }

        // refresh details
        activity.loadShortlist();

        // check for suggest dialog to show
        if(result.IsPromptSuggestion){
            MatrimonyShortList matrimonyShortList = new MatrimonyShortList(activity.activity);
            matrimonyShortList.showSuggestDialog(candidate.ProfileID, candidate.Name, candidate.Gender, "selection");
        }
    }
}
