/*
 * Routes a view click to the held activity's back-pressed dispatcher, so a tap acts like the
 * system back action and runs any registered back callbacks.
 */
package com.miraren.matrimony;

import android.view.View;

public final class AgeWiseBackClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AppCompatActivity activity;

    public AgeWiseBackClickListener(androidx.appcompat.app.AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
