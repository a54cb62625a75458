/*
 * Sends a toolbar back tap in MainActivity to its OnBackPressedDispatcher, so the same back
 * handling runs as for a system back.
 */
package com.miraren.business;

import android.view.View;

// MainActivity - Back button OnClickListener
public final class MainBackClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public MainBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
