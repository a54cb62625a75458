package com.miraren.matrimony;

import android.view.View;

import com.miraren.ActivityLogger;

/**
 * Adds or removes the candidate in this holder's row.
 */
public final class ShortlistAddRemoveClickListener implements View.OnClickListener {

    public final ShortlistCandidateAdapter adapter;
    public final ShortlistCandidateAdapter.CandidateViewHolder holder;

    public ShortlistAddRemoveClickListener(
            ShortlistCandidateAdapter adapter,
            ShortlistCandidateAdapter.CandidateViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // Failures are logged and not rethrown, so a stale row cannot crash the click. This
        // includes a bad value from holder.getBindingAdapterPosition().
        try {
            ShortlistCandidateAdapter.toggleShortlist(adapter, holder.getBindingAdapterPosition());
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("ShortlistCandidateAdapter onAddRemoveCandidate error :", ex, true);
        }
    }
}
