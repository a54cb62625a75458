/*
 * Handles a year choice. It stores the parsed year and its list position on pickerState, then
 * continues to the day picker if a month is already set, or to the month picker otherwise.
 */
package com.miraren;

import android.content.Context;
import android.widget.FrameLayout;

public final class YearPickedCallback implements ac.p_2 {

    public final AlertDialogHost pickerState;
    public final FrameLayout frameLayout;
    public final Context context;

    public YearPickedCallback(final AlertDialogHost pickerState, final FrameLayout frameLayout, final Context context) {
        this.pickerState = pickerState;
        this.frameLayout = frameLayout;
        this.context = context;
    }

    @Override
    public Object invoke(final Object value, final Object index) {
        final String item = (String) value;
        final int position = (Integer) index;

        if (item != null) {
            final int year = Integer.parseInt(item);
            pickerState.year = year;
            pickerState.yearIndex = position;

            // A month of -1 means none is picked yet. In that case the month picker opens, and its
            // callback then opens the day picker. Once a month is set, choosing another year goes
            // straight to days.
            if (pickerState.month != -1) {
                pickerState.showDayPicker(frameLayout, context);
            } else {
                pickerState.showMonthPicker(frameLayout, context);
            }
        }

        return nb.y_2.a;
    }
}
