package com.miraren.profile;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the contract by which a sectioned list asks its owner for the header rows: the owner
 * makes and binds them, and names the kind of data the sections come from.
 */
public final class SectionHeaderAdapter {

    private SectionHeaderAdapter() {
    }

    public interface SectionHeaderSource {
        RecyclerView.ViewHolder onMultiCreateViewHolder(ViewGroup parent, int viewType);

        void onMultiBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType);

        Object getSectionDateSource();
    }
}
