package com.miraren.profile;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards field-adapter changes to the sectioned wrapper.
 */
public final class AdapterChangeObserver extends RecyclerView.h_2 {

    public final SectionedAdapter adapter;

    public AdapterChangeObserver(SectionedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a() {
        FullProfileAdapter fieldAdapter = adapter.fieldAdapter;
        // Each callback recomputes hasItems before forwarding, because the wrapper's item count
        // reads zero whenever the field list is empty.
        int size = fieldAdapter.fields.size();
        adapter.hasItems = size > 0;
        adapter.k();
    }

    @Override
    public void b(int positionStart, int itemCount) {
        FullProfileAdapter fieldAdapter = adapter.fieldAdapter;
        int size = fieldAdapter.fields.size();
        adapter.hasItems = size > 0;
        adapter.i_4.c(null, positionStart, itemCount);
    }

    @Override
    public void d(int positionStart, int itemCount) {
        FullProfileAdapter fieldAdapter = adapter.fieldAdapter;
        int size = fieldAdapter.fields.size();
        adapter.hasItems = size > 0;
        adapter.o(positionStart, itemCount);
    }

    @Override
    public void e(int fromPosition, int toPosition) {
        FullProfileAdapter fieldAdapter = adapter.fieldAdapter;
        int size = fieldAdapter.fields.size();
        adapter.hasItems = size > 0;
        adapter.i_4.e(fromPosition, toPosition);
    }
}
