/*
 * Click listener that sends a back press through the selectors activity's OnBackPressedDispatcher,
 * so registered back callbacks run.
 */
package com.miraren.matrimony;

import android.view.View;

public final class MatrimonyAllSelectorsBackListener implements View.OnClickListener {
    public final MatrimonyAllSelectorsActivity activity;

    public MatrimonyAllSelectorsBackListener(MatrimonyAllSelectorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
