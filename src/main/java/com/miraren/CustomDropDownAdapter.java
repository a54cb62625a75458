/*
 * Binds NameValuePair items into spinner rows: getView fills the collapsed item and
 * getDropDownView fills each open-list row. Both inflate itemLayout only when no recycled view is
 * passed and then call bindItemView. The drop-down path also stripes rows and marks the row at
 * selectedPosition with a green check, reading that field each time a row is bound.
 */
package com.miraren;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// Note that this adapter has NameValuePair
public final class CustomDropDownAdapter extends ArrayAdapter<NameValuePair> {

    public final Context context;
    public final int itemLayout;
    public final ArrayList<NameValuePair> items;

    /**
     * Passes 0 as the resource id because both view methods inflate itemLayout themselves; the
     * layout is fixed to the plain spinner item here.
     */
    public CustomDropDownAdapter(AppCompatActivity context, ArrayList<NameValuePair> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        itemLayout = R.layout.spinner_item;
    }

    /**
     * The country layout shows the name and divider only in the drop-down (isFromDropView true)
     * and always shows the value in text_isd. The plain layout shows the item text, in the hint
     * colour when it reads "Select" in any letter case. Binding errors are logged and the row
     * keeps whatever it already held.
     */
    public final void bindItemView(int position, View itemView, boolean isFromDropView) {
        if (itemLayout == R.layout.spinner_item_country) {
            try {
                NameValuePair item = items.get(position);

                TextView tv = (TextView) itemView.findViewById(R.id.text_name);
                View divider = itemView.findViewById(R.id.divider);

                if(isFromDropView) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(item.toString());
                    AppUtils.applyAppFont(tv);
                    divider.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }

                tv = (TextView) itemView.findViewById(R.id.text_isd);
                tv.setText(item.getValue());
                AppUtils.applyAppFont(tv);

            } catch (Exception e) {
                ActivityLogger.logErrorReport("CustomDropDownObjAdapter getCountryItemView error :", e, true);
            }
        } else {
            try {
                NameValuePair item = items.get(position);

                TextView tv = (TextView) itemView.findViewById(R.id.text_spinner_item);

                if (item.toString().equalsIgnoreCase("Select")) {
                    tv.setTextColor(context.getResources().getColor(R.color.hint_color_edit_text));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.text_color));
                }

                tv.setText(item.toString());
                AppUtils.applyAppFont(tv);

            } catch (Exception e) {
                ActivityLogger.logErrorReport("CustomDropDownObjAdapter getDefaultItemView error :", e, true);
            }
        }
    }

    /**
     * -1 means no row gets the check mark; any value outside the list's positions has the same
     * effect.
     */
    public int selectedPosition = -1;

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        // Odd rows get the theme window background and even rows white, e.g. position 3 is tinted
        // and position 4 is white; the colour is set on every bind because recycled views keep
        // their old one.
        if(position % 2 == 1) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.theme_window_background));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if(itemLayout != R.layout.spinner_item_country) {
            try {

                TextView tv = (TextView) convertView.findViewById(R.id.text_spinner_item);
                if (position == selectedPosition) {
                    // mutate() gives this drawable its own state, so the green tint is not shared
                    // with other uses of the same icon resource.
                    Drawable checkIcon =  context.getResources().getDrawable(R.drawable.ic_check_white);
                    checkIcon.mutate().setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.color_green_500), PorterDuff.Mode.SRC_IN);
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null);
                } else {
                    // Clears the icon so a recycled row that once showed the check loses it.
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }catch (Exception e) {
                ActivityLogger.logErrorReport("CustomDropDownObjAdapter setSelectedCTItem error :", e, true);
            }
        }

        bindItemView(position, convertView, true);
        return convertView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        bindItemView(position, convertView, false);
        return convertView;
    }
}
