/*
 * Shows a list of strings in a grid. It inflates the link_adapter_grid_item layout only when no
 * recycled view is given, then sets the string at that position as the label and applies the app
 * font.
 */
package com.miraren.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VPActivity;

import java.util.List;

public final class LinkGridAdapter extends BaseAdapter {
    //region Fields
    public final Context context;
    public final List<String> items;
    public final int layoutRes = R.layout.link_adapter_grid_item;
    //endregion

    //region Construction
    public LinkGridAdapter(final VPActivity context, final List<String> dataset) {
        this.context = context;
        items = dataset;
    }
    //endregion

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View rootView, ViewGroup parent) {
        // A recycled view is reused as is. Inflating with attachToRoot false lets the grid add the
        // view itself.
        if (rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(layoutRes, parent, false);
        }

        // The label is looked up and set on every call, because a recycled view still shows the
        // text of its previous item.
        TextView labelView = rootView.findViewById(R.id.grid_item_label);
        labelView.setText(items.get(position));
        AppUtils.applyAppFont(labelView);

        return rootView;
    }
}
