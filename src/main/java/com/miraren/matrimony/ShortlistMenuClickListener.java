/*
 * Click listener that opens the adapter's shortlist popup menu for the given holder, using
 * ShortlistCandidateAdapter.showShortlistMenu.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.ActivityLogger;

public final class ShortlistMenuClickListener implements View.OnClickListener {
    public final ShortlistCandidateAdapter adapter;
    public final ShortlistCandidateAdapter.CandidateViewHolder viewHolder;

    public ShortlistMenuClickListener(ShortlistCandidateAdapter adapter, ShortlistCandidateAdapter.CandidateViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        try {
            ShortlistCandidateAdapter.showShortlistMenu(adapter, viewHolder);
        } catch (Exception e) {
            // Errors raised while showing the menu are logged and not rethrown.
            ActivityLogger.logErrorReport("ShortlistCandidateAdapter showPopupMenu error :", e, true);
        }
    }
}
