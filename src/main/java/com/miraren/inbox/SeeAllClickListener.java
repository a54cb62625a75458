/*
 * Click handler for the footer card. It calls the adapter's listener with null in place of a
 * candidate.
 */
package com.miraren.inbox;

import android.view.View;

public final class SeeAllClickListener implements View.OnClickListener {

    public final PremiumCandidateAdapter adapter;

    public SeeAllClickListener(PremiumCandidateAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onCandidateSelected(null);
    }
}
