/*
 * Callbacks a date picker host implements for item selection and chosen dates.
 */
package com.miraren;

import android.app.Dialog;

import java.util.Calendar;

public interface DatePickerListener {
    void onItemSelected(AlertDialogHost alertDialogHost);

    void onDateSet(Dialog dialog, Calendar calendar);

}
