/*
 * Click listener that toggles the shortlist state of the candidate bound to the holder, using the
 * holder's current position at click time.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.ActivityLogger;

public final class ShortlistAddRemoveListener implements View.OnClickListener {
    public final ShortlistCandidateAdapter adapter;
    public final ShortlistCandidateAdapter.CandidateViewHolder viewHolder;

    public ShortlistAddRemoveListener(ShortlistCandidateAdapter adapter, ShortlistCandidateAdapter.CandidateViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        try {
            int position = viewHolder.getBindingAdapterPosition();
            ShortlistCandidateAdapter.toggleShortlist(adapter, position);
        } catch (Exception e) {
            // Any exception from the toggle is logged and swallowed, so the click handler does not
            // crash.
            ActivityLogger.logErrorReport("ShortlistCandidateAdapter onAddRemoveCandidate error :", e, true);
        }
    }
}
