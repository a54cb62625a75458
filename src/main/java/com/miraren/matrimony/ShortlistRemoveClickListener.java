/*
 * Handles the popup menu for a selector row. Choosing the remove item opens the shortlist
 * add/remove dialog for the row's SelectorRecord, using its ProfileID and current shortlist state.
 * SelectorRecordShortlistResponseListener is bound to the holder. Any other item does nothing.
 */
package com.miraren.matrimony;

import android.view.MenuItem;

import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

public final class ShortlistRemoveClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final SelectorViewHolder activity;
    public ShortlistRemoveClickListener(SelectorViewHolder activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() == R.id.menu_remove) {
            MatrimonyShortList addRemoveShortList = new MatrimonyShortList(activity.context, new SelectorRecordShortlistResponseListener(activity));
            GetJSONResponseHelper.SelectorRecord record = activity.record;
            addRemoveShortList.showShortListDialog(record.ProfileID, record.IsShortlistedByMe);
        }
        // Returns false in every case, reporting the click as not consumed.
        return false;
    }
}
