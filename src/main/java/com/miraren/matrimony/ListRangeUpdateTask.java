package com.miraren.matrimony;

import java.util.ArrayList;

public final class ListRangeUpdateTask implements Runnable {
    public final AgeWiseListAdapter.ListPreloadHandler owner;
    public final int position;
    public final ArrayList list;

    /**
     * Position and list are captured now and applied to the outer adapter when run() executes.
     */
    public ListRangeUpdateTask(AgeWiseListAdapter.ListPreloadHandler owner, int position, ArrayList list) {
        this.owner = owner;
        this.position = position;
        this.list = list;
    }

    @Override
    public void run() {
        owner.outer.applyUpdate(position, list);
    }
}
