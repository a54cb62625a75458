package com.miraren;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraren.sync.InlineUserActionActivity;
import com.wheel.ArrayWheelAdapter;
import com.wheel.NumericWheelAdapter;
import com.wheel.WheelView;

import java.util.Calendar;

/**
 * Turns year, month and day wheel positions into a Calendar. Year wheel index 0 corresponds to
 * baseYear minus minYearOffset.
 */
public final class DatePickerLayout extends LinearLayout {

    public int minYearOffset;
    public int baseYear;
    public InlineUserActionActivity activity;
    public Calendar calendar;

    public DatePickerLayout(Context context) {
        super(context);
    }

    // Highlights the item whose index equals the selected index.
    public final class SelectableArrayWheelAdapter extends ArrayWheelAdapter<String> {
        public int itemIndex;
        public int selectedIndex;

        @Override
        public final void configureTextView(TextView textView) {
            super.configureTextView(textView);

            if (itemIndex == selectedIndex) {
                textView.setTextColor(0xFF0000F0);
            }

            textView.setTypeface(null, Typeface.BOLD);
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            // Record the index first; configureTextView compares it with selectedIndex.
            this.itemIndex = index;
            return super.getItem(index, cachedView, parent);
        }

        public SelectableArrayWheelAdapter(Context context, Object[] values) {
            super(context, values);
        }
    }

    public final class SelectableNumericWheelAdapter extends NumericWheelAdapter {
        public int itemIndex;
        public final int selectedIndex;

        public SelectableNumericWheelAdapter(final InlineUserActionActivity activity, int minValue, int maxValue, int selectedIndex) {
            super(activity, minValue, maxValue);
            this.selectedIndex = selectedIndex;
            this.setTextSize(20);
        }

        @Override
        public final void configureTextView(TextView textView) {
            super.configureTextView(textView);

            if (itemIndex == selectedIndex) {
                textView.setTextColor(0xFF0000F0);
            }

            textView.setTypeface(null, Typeface.BOLD);
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            // Record the index first; configureTextView compares it with selectedIndex.
            this.itemIndex = index;
            return super.getItem(index, cachedView, parent);
        }

    }

    /**
     * Builds the date selected on the year, month and day wheels, rebinding the
     * day wheel to the length of the selected month.
     */
    public final Calendar computeSelectedDate(WheelView yearWheel, WheelView monthWheel, WheelView daysWheel) {
        // Obtain current calendar instance for base date context
        Calendar selectedDate = Calendar.getInstance();

        final int baseYearValue = baseYear;

        // Apply selected year from wheel to calendar
        int selectedYearValue = yearWheel.getCurrentItem();
        // Example: baseYear 50, minYearOffset 10 and wheel index 3 give year 43.
        int rawYear = baseYearValue - minYearOffset + selectedYearValue;
        selectedDate.set(Calendar.YEAR, rawYear);

        // Apply month selection and compute maximum valid days for the month
        int selectedMonthIndex = yearWheel.getCurrentItem() - minYearOffset + baseYearValue;
        // No field is read between these sets, so Calendar resolves year, month and day together.
        // Today's day of month therefore cannot push the month forward.
        selectedDate.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int daysInMonth = 0;

        // Wheel positions 0 to 11 follow Calendar.MONTH numbering.
        switch (monthWheel.getCurrentItem()) {
            case 0: // jan
            case 2: // mar
            case 4: // may
            case 6: // jul
            case 7: // aug
            case 9: // oct
            case 11: // dec
                daysInMonth = 31;
                break;
            case 3: // apr
            case 5: // jun
            case 8: // sept
            case 10: // nov
                daysInMonth = 30;
                break;
            // Examples: year 400 gives 29 days, 300 gives 28, and 8 gives 29.
            case 1: // feb
                // Check leap year: (divisible by 400) OR (divisible by 4 AND NOT divisible by 100) == leap year.
                daysInMonth = (selectedMonthIndex % 400 == 0) || (selectedMonthIndex % 4 == 0 && !(selectedMonthIndex % 100 == 0)) ? 29 : 28;
                break;
        }

        // Rebind day picker to reflect new max valid day boundary
        SelectableNumericWheelAdapter dayAdapter = new SelectableNumericWheelAdapter(activity, 1, daysInMonth, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        // The new adapter runs from 1 to daysInMonth and highlights the stored calendar's day as a
        // zero-based index.
        daysWheel.setViewAdapter(dayAdapter);

        // Clamp day value to remain within the month's valid range
        int safeDay = Math.min(daysInMonth, daysWheel.getCurrentItem() + 1);
        // Example: with day 31 selected, choosing April moves the day to 30.
        daysWheel.setCurrentItem(safeDay - 1, true);

        // Apply the clamped day to the calendar
        selectedDate.set(Calendar.DAY_OF_MONTH, safeDay);

        return selectedDate;
    }
}
