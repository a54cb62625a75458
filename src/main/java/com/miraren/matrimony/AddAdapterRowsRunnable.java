/*
 * Appends a batch of rows to the adapter's item list and tells the adapter the exact range that
 * was inserted; any failure is logged instead of thrown.
 */
package com.miraren.matrimony;

import com.miraren.ActivityLogger;

import java.util.ArrayList;

public final class AddAdapterRowsRunnable implements Runnable {

    public final AgeWiseResultAdapter adapter;
    public final ArrayList rows;

    public AddAdapterRowsRunnable(AgeWiseResultAdapter adapter, ArrayList rows){
        this.adapter = adapter;
        this.rows = rows;
    }

    @Override
    public void run() {
        final ArrayList rowsToAdd = rows;
        final ArrayList adapterItems = adapter.items;
        try {
            // This is read before addAll so it marks the first new row: 5 existing rows plus 3 new
            // ones give an insert of 3 rows at position 5.
            int appendPosition = adapterItems.size();
            adapterItems.addAll(rowsToAdd);
            adapter.notifyItemRangeInserted(appendPosition, rowsToAdd.size());
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AgeWiseResultAdapter setAdapterRows error :", e, true);
        }
    }
}
