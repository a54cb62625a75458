package com.miraren.matrimony;

import java.util.ArrayList;

public final class ListRangeUpdateTask implements Runnable {
    public final AgeWiseListAdapter owner;
    public final int position;
    public final ArrayList list;

    /**
     * Position and list are captured now and handed to the adapter as a change payload when run() executes.
     */
    public ListRangeUpdateTask(AgeWiseListAdapter owner, int position, ArrayList list) {
        this.owner = owner;
        this.position = position;
        this.list = list;
    }

    @Override
    public void run() {
        owner.notifyItemChanged(position, list);
    }
}
