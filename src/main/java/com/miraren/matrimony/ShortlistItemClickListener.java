/*
 * Opens the full profile of the tapped shortlist candidate, found by the holder's current adapter
 * position. It passes the candidate's profile id and image URL and the "shortlist_candidate"
 * source tag. Nothing happens while the adapter has no activity, and any error is logged rather
 * than thrown.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;

public final class ShortlistItemClickListener implements View.OnClickListener {

    public final ShortlistCandidateAdapter adapter;
    public final ShortlistCandidateAdapter.CandidateViewHolder holder;

    public ShortlistItemClickListener(
            ShortlistCandidateAdapter adapter,
            ShortlistCandidateAdapter.CandidateViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        try {
            ShortlistCandidatesActivity activity = adapter.activity;
            if (activity != null) {
                // Uses the value from holder.getBindingAdapterPosition() as the index into candidates. An invalid index
                // throws and is logged below.
                GetJSONResponseHelper.ShortlistCandidate candidate =
                        adapter.candidates.get(holder.getBindingAdapterPosition());

                // The remaining arguments are fixed for this entry point: an empty string, 1,
                // false, the source tag and false.
                CTNavigation.openViewProfileFull(
                        activity.activity,
                        candidate.ProfileID,
                        candidate.ImageUrl,
                        "",
                        1,
                        false,
                        "shortlist_candidate",
                        false
                );
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("ShortlistCandidateAdapter item click error :", ex, true);
        }
    }
}
