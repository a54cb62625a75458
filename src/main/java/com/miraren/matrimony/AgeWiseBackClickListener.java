package com.miraren.matrimony;

import android.view.View;

public final class AgeWiseBackClickListener implements View.OnClickListener {

    public final AgeWiseListActivity activity;

    public AgeWiseBackClickListener(AgeWiseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Goes through the activity's OnBackPressedDispatcher, so the toolbar back acts like
        // system back.
        activity.getOnBackPressedDispatcher().c();
    }
}
