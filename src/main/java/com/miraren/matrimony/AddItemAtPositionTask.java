/*
 * Inserts one item into the AgeWiseResultAdapter's backing list at a given index and notifies the
 * adapter of that single insertion. If the insert throws, it logs the error and falls back to a
 * full data-set refresh so the view does not drift from the list.
 */
package com.miraren.matrimony;

import com.miraren.ActivityLogger;

import app.model.TypedItem;

import java.util.ArrayList;

/** Action Class: Add an item at a specific position. */
public final class AddItemAtPositionTask implements Runnable {
    public final AgeWiseResultAdapter adapter;
    public final int position;
    public final TypedItem item;
    public AddItemAtPositionTask(AgeWiseResultAdapter adapter, int position, TypedItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
    @Override public final void run() {
        TypedItem item = this.item;
        AgeWiseResultAdapter adapter = this.adapter;
        ArrayList<TypedItem> items = adapter.items;
        int position = this.position;
        try {
            // Positions from 0 through size are accepted, so position == size appends. For
            // example, with 3 items, positions 0 to 3 insert, while 4 or -1 are ignored without
            // any notification.
            if (position >= 0 && position <= items.size()) {
                items.add(position, item);
                adapter.notifyItemInserted(position);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("AgeWiseResultAdapter addItemAtPosition error :", e, true);
            adapter.notifyDataSetChanged();
        }
    }
}
