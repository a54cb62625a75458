/*
 * Closes the area lookup screen on click: it hides the keyboard, then finishes with
 * RESULT_CANCELED and a result intent that echoes the AreaLookUp flag the screen was started with.
 */
package com.miraren.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;

public final class AreaLookupCloseListener implements View.OnClickListener {

    public final CTAreaLookupActivity activity;

    public AreaLookupCloseListener(CTAreaLookupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.hideKeyboard();

        Intent returnIntent = new Intent();
        BaseBundle extras = activity.getIntent().getExtras();
        returnIntent.putExtra(
                "AreaLookUp",
                extras != null ? extras.getBoolean("AreaLookUp", false) : false
        );

        activity.setResult(Activity.RESULT_CANCELED, returnIntent);
        activity.finish();
    }
}
