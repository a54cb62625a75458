/*
 * Handles a day choice. It stores the parsed day and its list position on the shared
 * AlertDialogHost, builds a Calendar from the host's year, month and day, and passes it to the
 * host's handler. A null value changes nothing.
 */
package com.miraren;

import java.util.Calendar;

public final class DayPickedCallback implements ac.p_2 {

    public final AlertDialogHost pickerState;

    public DayPickedCallback(final AlertDialogHost pickerState) {
        this.pickerState = pickerState;
    }

    @Override
    public Object invoke(final Object value, final Object index) {
        final String selectedDay = (String) value;
        final int position = (Integer) index;

        if (selectedDay != null) {
            // Integer.parseInt throws NumberFormatException for a string that is not a plain
            // integer; "07" gives 7.
            final int day = Integer.parseInt(selectedDay);
            pickerState.day = day;
            pickerState.dayIndex = position;

            // Calendar.getInstance starts from the current time, so only year, month and date are
            // replaced. Calendar.MONTH counts from 0, so pickerState.month is read as a zero-based
            // month.
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, pickerState.year);
            calendar.set(Calendar.MONTH, pickerState.month);
            calendar.set(Calendar.DATE, pickerState.day);

            pickerState.handler.onDateSelected(pickerState, calendar);
        }
        return nb.y_2.a;
    }
}
