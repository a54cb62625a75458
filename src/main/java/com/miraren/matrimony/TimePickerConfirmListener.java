/*
 * Turns the material time picker's 24-hour selection into a 12-hour "hh:mm AM/PM" string and puts
 * it in the birth time field. It then refreshes the clear icon for the view given at construction,
 * not the clicked button.
 */
package com.miraren.matrimony;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Locale;

public final class TimePickerConfirmListener implements View.OnClickListener {

    public final EditPremiumProfileActivity activity;
    public final MaterialTimePicker timePicker;
    public final View view;

    public TimePickerConfirmListener(
            EditPremiumProfileActivity activity,
            MaterialTimePicker timePicker,
            View view) {
        this.activity = activity;
        this.timePicker = timePicker;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        MaterialTimePicker picker = this.timePicker;

        int hour = picker.getHour();
        boolean isPM = hour >= 12;
        int displayHour;
        // Hours 0 and 12 both show as 12, and other hours take the remainder by 12. For example,
        // hour 0 gives 12 AM, and hour 15 with minute 5 gives "03:05 PM".
        if (picker.getHour() == 12 || picker.getHour() == 0) {
            displayHour = 12;
        } else {
            displayHour = picker.getHour() % 12;
        }

        EditPremiumProfileActivity activity = this.activity;
        String formatted = String.format(
                Locale.US,
                "%02d:%02d %s",
                displayHour,
                picker.getMinute(),
                isPM ? "PM" : "AM"
        );
        activity.birthTimeEdit.setText(formatted);
        activity.updateClearIcon(this.view);
    }
}
