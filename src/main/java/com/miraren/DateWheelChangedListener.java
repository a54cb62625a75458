/*
 * Keeps an activity's profile date in step with three date wheels. On every wheel movement the
 * owner layout turns the current wheel positions into a calendar date. That date is formatted as
 * day/month/year text and written to the profile field named by the target.
 */
package com.miraren;

import com.miraren.sync.ActivityFieldPair;
import com.miraren.sync.InlineUserActionActivity;
import com.wheel.OnWheelChangedListener;
import com.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateWheelChangedListener implements OnWheelChangedListener {

    public final DatePickerLayout owner;

    public final WheelView firstWheel;

    public final WheelView secondWheel;

    public final WheelView thirdWheel;

    /**
     * Pairs the activity whose profile is edited with the name of the field to fill.
     */
    public final ActivityFieldPair target;

    public DateWheelChangedListener(DatePickerLayout owner, WheelView firstWheel, WheelView secondWheel, WheelView thirdWheel, ActivityFieldPair target) {
        this.owner = owner;
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
        this.thirdWheel = thirdWheel;
        this.target = target;
    }

    @Override
    public final void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // compute the date selected on the wheels
        Calendar tmp = owner.computeSelectedDate(firstWheel, secondWheel, thirdWheel);

        InlineUserActionActivity activity = target.activity;
        // Locale.US keeps ASCII digits whatever the device locale, so 5 March 2021 becomes
        // "05/03/2021". A fresh formatter per call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String gotDate = dateFormat.format(tmp.getTime());
        // set date in profile
        switch (target.fieldName) {
            case "birthdate":
                activity.profile.BirthDate = gotDate;
                break;
            case "marriagedate":
                activity.profile.MarriageDate1 = gotDate;
                break;
            case "deathdate":
                activity.profile.DeathDate = gotDate;
                break;
            // Names match case-sensitively, so any other name, such as "BirthDate", stores
            // nothing.
            default:
                break;
        }
    }

}
