/*
 * Asks FamilyFragment's adapter to rebind one position, passing the PlaybackState as the change
 * payload for a partial bind.
 */
package com.miraren.profile;

import androidx.recyclerview.widget.RecyclerView;

import app.play.ui.PlaybackState;

public final class ItemUpdateRunnable implements Runnable {

    private final FamilyFragment owner;
    private final int position;
    private final PlaybackState holder;

    public ItemUpdateRunnable(FamilyFragment owner, int position, PlaybackState holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        RecyclerView.Adapter<?> adapter = owner.familyAdapter;
        // If familyAdapter is null when this runs, nothing happens.
        if (adapter != null)
            adapter.notifyItemChanged(position, holder);
    }
}
