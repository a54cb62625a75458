/*
 * Empties an AgeWiseResultAdapter's item list and tells its RecyclerView which rows went away. It
 * is a Runnable, so it can be posted to run later; errors are logged rather than thrown.
 */
package com.miraren.matrimony;

import app.model.TypedItem;

import java.util.ArrayList;

import com.miraren.ActivityLogger;

public final class ClearAllItemsTask implements Runnable {

        public ClearAllItemsTask(AgeWiseResultAdapter _adapter) {
            adapter = _adapter;
        }

        public final AgeWiseResultAdapter adapter;

        @Override
        public void run() {

            ArrayList<TypedItem> items = adapter.items;

            try {
                int quantityItems = items.size();
                if(quantityItems ==0) return;

                items.clear();
                // The size is read before clear(), because afterwards it would be 0. With 5 items,
                // rows 0 through 4 are reported as removed.
                adapter.notifyItemRangeRemoved(0,quantityItems);

            } catch ( Exception _exception ) {
                ActivityLogger.logErrorReport("AgeWiseResultAdapter clearAllItems error :", _exception,  true);
            }

        }//Ends run() runnable method

    }//Ends clearAllItemsTask
