/*
 * Calls updateMaritalStatusFields on NewRegActivity after every radio selection change, whichever
 * id was checked.
 */
package com.miraren.auth;

import android.widget.RadioGroup;

public final class NewRegCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final NewRegActivity activity;

    public NewRegCheckedListener(NewRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        activity.updateMaritalStatusFields();
    }
}
