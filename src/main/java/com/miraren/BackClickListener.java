/*
 * Click listener that sends any click to the held activity's OnBackPressedDispatcher, so the click
 * behaves like a system back press.
 */
package com.miraren;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final CommSuggestionActivity activity;

    public BackClickListener(CommSuggestionActivity commSuggestionActivity) {
        this.activity = commSuggestionActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
