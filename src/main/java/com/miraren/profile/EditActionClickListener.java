/*
 * Click listener bound to one EditActionActivity.
 */
package com.miraren.profile;

import android.view.View;

/** Click listener that forwards to EditActionActivity.cancelAndFinish. */
public final class EditActionClickListener
        implements View.OnClickListener {

    public final EditActionActivity activity;

    public EditActionClickListener(
            EditActionActivity activity
    ) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored, so every view sharing this listener has the same effect.
     */
    @Override
    public void onClick(
            View view
    ) {
        EditActionActivity activity = this.activity;
        activity.cancelAndFinish();
    }
}
