/*
 * Click listener that takes the back-press dispatcher of the NewRegInfoActivity it was built with
 * and calls that dispatcher's c method on each click.
 */
package com.miraren.auth;

import android.view.View;

import androidx.activity.OnBackPressedDispatcher;

public final class NewRegInfoBackListener implements View.OnClickListener {
    public final NewRegInfoActivity activity;

    public NewRegInfoBackListener(NewRegInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OnBackPressedDispatcher dispatcher = this.activity.getOnBackPressedDispatcher();
        dispatcher.c();
    }
}
