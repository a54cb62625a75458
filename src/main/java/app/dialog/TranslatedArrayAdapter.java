/*
 * Adapter for a select dialog that uses the platform select_dialog_item row but replaces each
 * row's text with the translation of the key at the same position, at 16dp in the app font.
 */
package app.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miraren.AppUtils;
import com.miraren.translation.CTLangManager;

public final class TranslatedArrayAdapter extends ArrayAdapter<String> {
    public final String[] keys;

    public TranslatedArrayAdapter(Context context, String[] entries, String[] keys) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, entries);
        this.keys = keys;
    }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // Position indexes both arrays, so keys must be at least as long as entries, or a row past
        // the end of keys throws.
        String label = CTLangManager.getInstance().translate(this.keys[position]);
        textView.setText(label);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        AppUtils.applyAppFont(textView);
        return view;
    }
}
