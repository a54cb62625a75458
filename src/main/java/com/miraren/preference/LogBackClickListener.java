/*
 * Routes clicks through its activity's OnBackPressedDispatcher, so any registered back callback
 * gets the first chance to handle them.
 */
package com.miraren.preference;

import android.view.View;

public final class LogBackClickListener implements View.OnClickListener {
    public final LogToTelegramActivity activity;

    public LogBackClickListener(LogToTelegramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

}
