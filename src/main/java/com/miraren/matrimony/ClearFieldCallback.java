/*
 * On confirmation, clears either the birth date or the birth time field of
 * EditPremiumProfileActivity, depending on which clear view was tapped. It then moves the cursor
 * to the start and hides that field's clear icon. Dismiss and cancel do nothing.
 */
package com.miraren.matrimony;

import android.view.View;

import app.dialog.AlertDialogHelper;

import com.miraren.R;

public final class ClearFieldCallback implements AlertDialogHelper.DialogListener {
    public final EditPremiumProfileActivity activity;
    public final int requestCode;
    public final View view;
    public ClearFieldCallback(int requestCode, View view, EditPremiumProfileActivity activity) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.view = view;
    }
    @Override public final void onConfirm() {
        // Only request code 25 acts. Any other code, or a view id other than the two clear
        // buttons, leaves both fields untouched.
        if (this.requestCode == 25) {
            switch (this.view.getId()) {
                case R.id.clearBirth:
                    activity.birthDateEdit.setText("");
                    // Once the text is empty, index 0 is the only valid cursor position.
                    activity.birthDateEdit.setSelection(0);
                    activity.clearBirthIcon.setVisibility(View.GONE);
                    break;
                case R.id.clearBirthTime:
                    activity.birthTimeEdit.setText("");
                    activity.birthTimeEdit.setSelection(0);
                    activity.clearBirthTimeIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }
    @Override public final void onDismiss() {}
    @Override public final void onCancelClicked() {}
}
