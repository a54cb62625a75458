/*
 * Keeps a SectionedAdapter in step with the FullProfileAdapter it wraps. Each change callback
 * first refreshes the wrapper's hasItems flag from the current field count. It then forwards the
 * same notification to the wrapper, with positions and counts passed on as received.
 */
package com.miraren.profile;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

    public final SectionedAdapter adapter;

    public AdapterChangeObserver(SectionedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        FullProfileAdapter fieldAdapter = adapter.fieldAdapter;
        int size = fieldAdapter.fields.size();
        // hasItems must be set before notifying, because SectionedAdapter.getItemCount reports 0
        // whenever it is false, headers included, so a list emptied to 0 fields shows no rows at
        // all.
        adapter.hasItems = size > 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        FullProfileAdapter fieldAdapter = adapter.fieldAdapter;
        int size = fieldAdapter.fields.size();
        adapter.hasItems = size > 0;
        adapter.notifyItemRangeChanged(positionStart, itemCount, null);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        FullProfileAdapter fieldAdapter = adapter.fieldAdapter;
        int size = fieldAdapter.fields.size();
        adapter.hasItems = size > 0;
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int fromPosition, int toPosition) {
        FullProfileAdapter fieldAdapter = adapter.fieldAdapter;
        int size = fieldAdapter.fields.size();
        adapter.hasItems = size > 0;
        adapter.notifyItemRangeRemoved(fromPosition, toPosition);
    }
}
