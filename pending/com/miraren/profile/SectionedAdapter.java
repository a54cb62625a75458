package com.miraren.profile;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.CTUtils;
import com.miraren.ErrorReporter;
import com.miraren.R;

import text.MessageFormatter;

/*
   A decorator for RecyclerView adapters that adds section headers.
 */

public final class SectionedAdapter extends RecyclerView.f_2 {
    /**
     * When false, the wrapper reports zero rows, headers included.
     */
    public boolean hasItems;
    public final FullProfileAdapter fieldAdapter;
    public final Context context;
    public ProfileFragment.SectionBinder sectionBinder;
    /**
     * Headers are keyed by their position in the combined list of headers and fields.
     */
    public final SparseArray sectionHeaders;

    public SectionedAdapter(androidx.fragment.app.t_2 context, FullProfileAdapter adapter) {
        hasItems = true;
        sectionHeaders = new SparseArray<SectionHeader>();
        fieldAdapter = adapter;
        this.context = context;
        AdapterChangeObserver ctx = new AdapterChangeObserver(this);
        // Registers on the field adapter so that its changes reach this wrapper.
        adapter.i_4.registerObserver(ctx);
    }

    /**
     * Maps a combined position to a field index by subtracting each header that starts at or
     * before it; a header position returns -1. For example, with headers starting at 0 and 3,
     * position 4 maps to 2. The loop stops at the first later header, so startPosition must rise
     * in key order.
     */
    public int toDataPosition(int sectionedPosition) {
        if (sectionHeaders.get(sectionedPosition) != null)
            return -1;
        int offset = 0;
        for (int index = 0; index < sectionHeaders.size(); index++) {
            SectionHeader header = (SectionHeader) sectionHeaders.valueAt(index);
            if (header.startPosition <= sectionedPosition)
                offset--;
            else
                break;
        }
        return sectionedPosition + offset;
    }

    @Override
    public int h() {
        return hasItems ? fieldAdapter.fields.size() + sectionHeaders.size() : 0;
    }

    @Override
    public long i(int sectionedPosition) {
        if (sectionHeaders.get(sectionedPosition) != null)
            return (long) (Integer.MAX_VALUE - sectionHeaders.indexOfKey(sectionedPosition));
        this.toDataPosition(sectionedPosition);
        return -1L;
    }

    @Override
    public int j(int sectionedPosition) {
        // A header row reports its itemCount as its view type, and t() inflates that as a layout
        // id. Field rows report 0.
        return sectionHeaders.get(sectionedPosition) != null ? ((SectionHeader) sectionHeaders.get(sectionedPosition)).itemCount : 0;
    }

    @Override
    public void r(RecyclerView.d0_2 holder, int position) {
        if (sectionHeaders.get(position) != null) {
            ProfileFragment.SectionBinder binder = sectionBinder;
            if (holder instanceof ProfileFragment.TitleViewHolder) {
                ProfileFragment profileFragment = binder.profileFragment;
                TextView target = ((ProfileFragment.TitleViewHolder) holder).titleView;
                // sectionPositions maps a combined position to an index into sections.
                int sectionIdx = (int) profileFragment.sectionPositions.get(position);
                String sectionName = profileFragment.sections.get(sectionIdx).SectionName;
                target.setText(sectionName);
                CTUtils.applyAppFont(target);
            }
        } else {
            int adapterPosition = this.toDataPosition(position);
            this.fieldAdapter.r(holder, adapterPosition);
        }
    }

    @Override
    public RecyclerView.d0_2 t(ViewGroup parent, int viewType) {
        // Type 0 builds a field row. The field adapter ignores the type it is passed.
        if (viewType == 0)
            return fieldAdapter.t(parent, (viewType - 1));
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == R.layout.layout_proflie_section) {
            ProfileFragment.TitleViewHolder titleHolder = new ProfileFragment.TitleViewHolder(view);
            TextView titleView = (TextView) view.findViewById(R.id.section_text);
            titleHolder.titleView = titleView;
            return titleHolder;
        }
        // Any other layout is reported and no holder is returned.
        ErrorReporter.report(MessageFormatter.format(viewType,
            "there is no type that matches the type ",
            " + make sure your using types correctly"));

        return null;
    }

    public static final class SectionHeader {
        public int itemCount;
        public int position;
        public int startPosition;
    }
}
