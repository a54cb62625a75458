/*
 * Click listener that sends a back press through the viewers activity's OnBackPressedDispatcher.
 */
package com.miraren.matrimony;

import android.view.View;

public final class MatViewersBackListener implements View.OnClickListener {
    public final MatViewersActivity activity;

    public MatViewersBackListener(MatViewersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
