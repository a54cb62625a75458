/*
 * Calls the candidate holder's onShortlistClick when the remove item is chosen. It returns false
 * for every item, that one included.
 */
package com.miraren.matrimony;

import android.view.MenuItem;

import com.miraren.R;

import androidx.appcompat.widget.PopupMenu;

public final class ShortlistRemoveMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final PremiumCandidateViewHolder adapter;

    public ShortlistRemoveMenuListener(PremiumCandidateViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_remove) {
            this.adapter.onShortlistClick();
        }
        return false;
    }
}
