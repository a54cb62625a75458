/*
 * Removes one row from the age-wise result list when run, but only if the position is in range and
 * the item there has type 2. It then notifies the adapter of that single removal.
 */
package com.miraren.matrimony;

import app.model.TypedItem;
import com.miraren.ActivityLogger;

import java.util.ArrayList;

public final class RemoveItemRunnable implements Runnable {

    public final AgeWiseResultAdapter adapter;
    public final int position;

    public RemoveItemRunnable(AgeWiseResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        AgeWiseResultAdapter adapter = this.adapter;
        ArrayList<TypedItem> items = adapter.items;
        int position = this.position;
        if (position < 0) {
            return;
        }
        try {
            if (position < items.size()) {
                TypedItem value = items.get(position);
                if (value.type == 2) {
                    items.remove(position);
                    // The list is changed before notifying, so the adapter sees the new size when
                    // it animates the removal.
                    adapter.notifyItemRemoved(position);
                }
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(
                    "AgeWiseResultAdapter removeItemAtPosition error :",
                    ex,
                    true);
            // After any failure the whole list is redrawn so the view matches the data again.
            adapter.notifyDataSetChanged();
        }
    }
}
