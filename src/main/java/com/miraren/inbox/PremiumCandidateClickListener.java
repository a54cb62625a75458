/*
 * Click handler for a candidate card. It looks up the holder's current adapter position at click
 * time and passes the candidate at that position to the adapter's listener.
 */
package com.miraren.inbox;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PremiumCandidateClickListener implements View.OnClickListener {

    public final PremiumCandidateAdapter adapter;
    public final PremiumCandidateAdapter.CandidateViewHolder holder;

    public PremiumCandidateClickListener(PremiumCandidateAdapter a, PremiumCandidateAdapter.CandidateViewHolder vh) {
        adapter = a;
        holder = vh;
    }

    @Override public void onClick(View v) {
        int position = holder.getBindingAdapterPosition();
        // NO_POSITION (-1) means the holder is no longer bound to an adapter position, so the
        // click is dropped rather than indexing candidates with it.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.listener.onCandidateSelected(adapter.candidates.get(position));
    }
}
