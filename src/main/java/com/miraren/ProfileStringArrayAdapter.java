/*
 * List adapter that renders strings from its own items field into item_list_dialog rows. It can
 * pass each string through CTLangManager's translate and always applies the app font. The
 * constructor hands its list only to ArrayAdapter and sets none of the public fields, so activity,
 * items and translateItems must be assigned before getView runs.
 */
package com.miraren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miraren.profile.ViewProfileActivity;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;
import java.util.List;

public final class ProfileStringArrayAdapter extends ArrayAdapter<String> {

    public ViewProfileActivity activity;
    public ArrayList<String> items;
    public boolean translateItems;

    public ProfileStringArrayAdapter(final Context activity, final int textViewResourceId, final List<String> items) {
        super(activity, textViewResourceId, items);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled convertView is reused, so only new rows are inflated. LayoutInflater.from
        // needs activity to be set.
        View view = convertView;
        if (view == null) {
            final LayoutInflater vi = LayoutInflater.from(activity);
            view = vi.inflate(R.layout.item_list_dialog, parent, false);
        }

        final ArrayList<String> displayItems = items;

        final TextView titleView = (TextView) view.findViewById(R.id.title);
        // The row count comes from the list given to ArrayAdapter, but the text comes from items,
        // so items needs an entry for every position.
        titleView.setText(translateItems ? CTLangManager.getInstance().translate(displayItems.get(position)) : displayItems.get(position));
        AppUtils.applyAppFont(titleView);

        return view;
    }
}
