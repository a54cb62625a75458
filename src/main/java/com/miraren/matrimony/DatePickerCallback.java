/*
 * Writes the date picked in a dialog into the clicked EditText as day/month/year and refreshes
 * that field's clear icon in the edit-profile screen. The item-selection path only refreshes the
 * icon and closes its host.
 */
package com.miraren.matrimony;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.miraren.AlertDialogHost;
import com.miraren.DatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickerCallback implements DatePickerListener {

    public final EditPremiumProfileActivity activity;
    public final View view;

    public DatePickerCallback(EditPremiumProfileActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDateSet(Dialog dialog, Calendar calendar) {
        dialog.dismiss();
        // The view given at construction must be an EditText, or this cast throws.
        EditText editText = (EditText) this.view;
        // Locale.US keeps the digits and separators fixed whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String formattedDate = dateFormat.format(calendar.getTime());
        editText.setText(formattedDate);
        activity.updateClearIcon(this.view);
    }

    @Override
    public void onItemSelected(AlertDialogHost host) {
        activity.updateClearIcon(this.view);
        host.dismiss();
    }
}
