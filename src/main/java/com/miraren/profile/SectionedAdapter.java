/*
 * Wraps FullProfileAdapter and interleaves section header rows, stored in sectionHeaders by
 * sectioned position. Field rows are created and bound by the wrapped adapter, at positions
 * shifted back past the headers before them. Headers are bound through sectionHeaderSource. An
 * AdapterChangeObserver registered at construction mirrors field changes here, and hasItems starts
 * true but hides every row when false.
 */
package com.miraren.profile;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.ErrorReporter;
import com.miraren.R;


/*
   A decorator for RecyclerView adapters that adds section headers.
 */

public final class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean hasItems;
    public final FullProfileAdapter fieldAdapter;
    public final Context context;
    public SectionHeaderAdapter.SectionHeaderSource sectionHeaderSource;
    /**
     * Keys are sectioned positions. SparseArray keeps them sorted, which toDataPosition relies on
     * when it walks valueAt.
     */
    public final SparseArray<SectionHeader> sectionHeaders;

    public SectionedAdapter(androidx.fragment.app.FragmentActivity context, FullProfileAdapter adapter) {
        hasItems = true;
        sectionHeaders = new SparseArray<SectionHeader>();
        fieldAdapter = adapter;
        this.context = context;
        AdapterChangeObserver ctx = new AdapterChangeObserver(this);
        adapter.registerAdapterDataObserver(ctx);
    }

    /**
     * Returns -1 for a header position. Otherwise it counts the headers whose startPosition is at
     * or before the position, stopping at the first later one, so startPosition must rise with key
     * order. With headers starting at 0 and 3, position 5 maps to field 3.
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
    public int getItemCount() {
        return hasItems ? fieldAdapter.fields.size() + sectionHeaders.size() : 0;
    }

    @Override
    public long getItemId(int sectionedPosition) {
        // Header ids count down from Integer.MAX_VALUE by the header's index, so the second header
        // gets 2147483646. Field rows all get -1.
        if (sectionHeaders.get(sectionedPosition) != null)
            return (long) (Integer.MAX_VALUE - sectionHeaders.indexOfKey(sectionedPosition));
        this.toDataPosition(sectionedPosition);
        return -1L;
    }

    @Override
    public int getItemViewType(int sectionedPosition) {
        // A header row reports its itemCount as its view type, and onCreateViewHolder inflates that as a layout
        // id. Field rows report 0.
        return sectionHeaders.get(sectionedPosition) != null ? ((SectionHeader) sectionHeaders.get(sectionedPosition)).itemCount : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (sectionHeaders.get(position) != null) {
            SectionHeaderAdapter.SectionHeaderSource source = sectionHeaderSource;
            // A header holder that is not a TitleViewHolder, or a missing source, leaves the
            // header unbound.
            if (holder instanceof ProfileFragment.TitleViewHolder && source != null) {
                TextView target = ((ProfileFragment.TitleViewHolder) holder).getTitleView();
                // The source looks the section name up through the fragment's sectionPositions.
                source.onMultiBindViewHolder(holder, position, getItemViewType(position));
                AppUtils.applyAppFont(target);
            }
        } else {
            int adapterPosition = this.toDataPosition(position);
            this.fieldAdapter.onBindViewHolder((FullProfileAdapter.FieldViewHolder) holder, adapterPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 means a field row; the wrapped adapter chooses its layout from
        // verticalLayout, not from the value passed.
        if (viewType == 0)
            return fieldAdapter.onCreateViewHolder(parent, (viewType - 1));
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        // Only the section title layout is handled as a header view type. Any other non-zero type
        // is reported and yields null.
        if (viewType == R.layout.layout_proflie_section) {
            ProfileFragment.TitleViewHolder titleHolder = new ProfileFragment.TitleViewHolder(view);
            TextView titleView = (TextView) view.findViewById(R.id.section_text);
            titleHolder.setTitleView(titleView);
            return titleHolder;
        }
        ErrorReporter.report("there is no type that matches the type " + viewType
            + " + make sure your using types correctly");

        return null;
    }

    public static final class SectionHeader {
        public int itemCount;
        public int position;
        public int startPosition;
    }
}
