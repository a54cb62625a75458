/*
 * Popup menu listener that, when the remove item is chosen, toggles the shortlist state of the
 * candidate at the holder's current position through the adapter.
 */
package com.miraren.matrimony;

import android.view.MenuItem;

import com.miraren.R;

public final class RemoveMenuItemListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final ShortlistCandidateAdapter adapter;
    public final ShortlistCandidateAdapter.CandidateViewHolder viewHolder;

    public RemoveMenuItemListener(ShortlistCandidateAdapter adapter, ShortlistCandidateAdapter.CandidateViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_remove) {
            // The position from getBindingAdapterPosition() is passed on unchecked, including -1.
            int position = viewHolder.getBindingAdapterPosition();
            ShortlistCandidateAdapter.toggleShortlist(adapter, position);
        }
        // Returns false for every item, reporting the click as not consumed.
        return false;
    }
}
