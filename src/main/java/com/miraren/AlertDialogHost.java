/*
 * Builds its whole view tree in the constructor: a vertical layout with the picker above a row of
 * two buttons. The listener and the picker are kept in final fields because the OK handler reads
 * the picker's date after the user has moved it.
 */
package com.miraren;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.miraren.translation.CTLangManager;

import java.util.Calendar;

/**
 * Date prompt: a dialog with the title, a date picker from 1900 up to the end of maxYear starting
 * at the selected date (today when none), and Cancel / OK buttons. OK hands the picked date to
 * listener.onDateSet, Cancel calls listener.onItemSelected; each listener dismisses the dialog.
 */
public class AlertDialogHost extends Dialog {

    public final DatePickerListener listener;
    public final DatePicker datePicker;

    public AlertDialogHost(Context context, String title, int maxYear, Calendar selected, DatePickerListener listener) {
        super(context);
        this.listener = listener;
        setTitle(CTLangManager.getInstance().translate(title));

        // The passed Calendar is only read, never changed; without one the picker opens on the
        // current day.
        Calendar start = selected != null ? selected : Calendar.getInstance();
        datePicker = new DatePicker(context);
        // Calendar.set(year, month, day) keeps the hour and minute from getInstance(), so min is 1
        // January 1900 at the current clock time, and max is likewise 31 December of maxYear at
        // the current clock time.
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(maxYear, Calendar.DECEMBER, 31);
        datePicker.setMinDate(min.getTimeInMillis());
        datePicker.setMaxDate(max.getTimeInMillis());
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));

        Button cancelButton = new Button(context);
        cancelButton.setText(CTLangManager.getInstance().translate("Cancel"));
        cancelButton.setOnClickListener(v -> listener.onItemSelected(AlertDialogHost.this));
        Button okButton = new Button(context);
        okButton.setText(CTLangManager.getInstance().translate("OK"));
        okButton.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            // clear() wipes those clock fields, so the Calendar handed on is midnight of the
            // picked day in the default time zone.
            picked.clear();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onDateSet(AlertDialogHost.this, picked);
        });

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 gives each button half of the row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(datePicker);
        root.addView(buttons);
        setContentView(root);
    }
}
