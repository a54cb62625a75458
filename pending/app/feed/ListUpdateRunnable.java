/*
 * Holds a position and a list of items, and when run inserts those items at that position through
 * the inserter's outer adapter.
 */
package app.feed;

import java.util.ArrayList;

public final class ListUpdateRunnable implements Runnable {
        public final MessageFeedAdapter.ItemInserter adapter;
        public final int position;
        public final ArrayList<Object> listItems;

        public ListUpdateRunnable(MessageFeedAdapter.ItemInserter adapter, int position, ArrayList<Object> listItems) {

            this.adapter = adapter;
            this.position = position;
            this.listItems = listItems;
        }

        @Override
        public void run() {
            // The list is held by reference, so changes made to it before run() are part of the
            // insert.
            adapter.outer.insertItemsAt(position, listItems);
        }
    }
