/*
 * Date picker listener that writes the chosen date into an EditText as day/month/year and then has
 * TrackMSActivity refresh that field's clear icon. Both fields must be set before either callback
 * runs, since each is cast when used.
 */
package com.miraren.profile;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date picker callback for TrackMSActivity. */
public final class DateTimeDialogCallback implements com.miraren.DatePickerListener {

    /** Edited view. */
    public Object first;

    /** Owning TrackMSActivity. */
    public Object second;

    @Override
    public void onDateSet(
            Dialog dialog,
            Calendar calendar
    ) {
        View textview = (View) this.first;
        dialog.dismiss();
        Date newDate = calendar.getTime();
        // Locale.US keeps the digits ASCII, and days and months below 10 are zero-padded to two
        // digits.
        SimpleDateFormat fd = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        ((EditText) textview).setText(fd.format(newDate));
        TrackMSActivity.updateClearIcon((TrackMSActivity) second, textview);
    }

    @Override
    public void onItemSelected(
            com.miraren.AlertDialogHost dialog
    ) {
        // Unlike onDateSet, the text is left unchanged and the icon updates before the dialog
        // closes.
        TrackMSActivity.updateClearIcon((TrackMSActivity) second, (View) first);
        dialog.dismiss();
    }
}
