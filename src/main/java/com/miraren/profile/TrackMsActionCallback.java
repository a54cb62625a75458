/*
 * Handles confirmation of a TrackMSActivity dialog by the action code it was built with: 23 and 24
 * close the screen, and 25 clears the date field when the dialog came from the clearDate view.
 * Dismiss and cancel do nothing.
 */
package com.miraren.profile;

import android.view.View;

import com.miraren.R;

import app.dialog.AlertDialogHelper;

public final class TrackMsActionCallback implements AlertDialogHelper.DialogListener {

    public final TrackMSActivity activity;
    public final int action;
    public final View view;

    public TrackMsActionCallback(int action, View view, TrackMSActivity activity) {
        this.activity = activity;
        this.action = action;
        this.view = view;
    }

    @Override
    public void onConfirm() {
        switch (action) {
            case 23:
            case 24:
                activity.finish();
                break;

            case 25:
                // With code 25, any other source view is ignored.
                if (view.getId() == R.id.clearDate) {
                    activity.dateInput.setText("");
                    activity.dateInput.setSelection(0);
                    activity.clearDateButton.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        // nothing
    }

    @Override
    public void onCancelClicked() {
        // nothing
    }
}
