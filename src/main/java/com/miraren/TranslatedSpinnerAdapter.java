/*
 * Spinner adapter over a string list that shows each item translated through CTLangManager in the
 * app font. The closed spinner uses spinner_item. The drop-down uses spinner_dropdown_view with
 * alternating row colours and a green check on selectedPosition. An item equal to "Select",
 * ignoring case, is drawn in the hint colour as a placeholder. Given views are reused rather than
 * inflated again.
 */
package com.miraren;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

public final class TranslatedSpinnerAdapter extends ArrayAdapter<String> {

    public final Context context;
    public final ArrayList<String> items;
    public final boolean translate = true;
    /**
     * -1 matches no position, so no row shows the check until a caller sets one.
     */
    public int selectedPosition= -1;
    /**
     * One-shot flag, so the scroll bar fade duration is set only on the first getView.
     */
    public boolean fadeApplied = true;

    public TranslatedSpinnerAdapter(Context context, ArrayList<String> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
        try {
            if(fadeApplied) {
                // The duration is in milliseconds, so 500000 keeps the scroll bar from fading for
                // about eight minutes. The flag is cleared only after this succeeds, so a throw
                // means it is tried again on the next call.
                parent.setScrollBarFadeDuration(500000);
                fadeApplied = false;
            }
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }
        bindItemText(view, position);
        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView,@NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_view, parent, false);
        // Even positions are white and odd ones use the window background: 0, 2 and 4 are white,
        // while 1 and 3 are shaded.
        if (position % 2 == 1) {
            view.setBackgroundColor(context.getResources().getColor(R.color.theme_window_background));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        TextView textView = view.findViewById(R.id.text_spinner_item);
        // Both branches set the drawables so a recycled view from the selected row loses its
        // check.
        if (position == selectedPosition) {
            Drawable icon = context.getResources().getDrawable(R.drawable.ic_check_white);
            // mutate keeps the green tint from changing other users of the same drawable.
            icon.mutate().setColorFilter(ContextCompat.getColor(context, R.color.color_green_500), PorterDuff.Mode.SRC_IN);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        bindItemText(view, position);
        return view;
    }

    public final void bindItemText(View view, int position) {
        try {
            TextView textView = view.findViewById(R.id.text_spinner_item);
            if(items.get(position).equalsIgnoreCase("Select")){
                textView.setTextColor(context.getResources().getColor(R.color.hint_color_edit_text));
            } else{
                textView.setTextColor(context.getResources().getColor(R.color.text_color));
            }
            // translate is always true, so every item goes through CTLangManager.
            String text = translate ? CTLangManager.getInstance().translate(items.get(position)) : items.get(position);
            textView.setText(text);
            AppUtils.applyAppFont(textView);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CustomDropDownAdapter getCustomView error :", e, true);
        }
    }
}
