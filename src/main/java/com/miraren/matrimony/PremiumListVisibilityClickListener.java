/*
 * Opens a radio dialog asking whether the premium profile appears in the premium list. The dialog
 * starts from the activity's current "show" radio, and PremiumVisibilityDialogListener receives
 * the choice.
 */
package com.miraren.matrimony;

import android.view.View;

import app.dialog.AlertDialogHelper;

public final class PremiumListVisibilityClickListener implements View.OnClickListener {
    public final EditPremiumProfileActivity activity;

    public PremiumListVisibilityClickListener(EditPremiumProfileActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // show dialog
        AlertDialogHelper dialogHelper = new AlertDialogHelper(activity.activity);
        dialogHelper.cancelable = false;
        PremiumVisibilityDialogListener listener = new PremiumVisibilityDialogListener(activity, dialogHelper);
        try {
            dialogHelper.listener = listener;
        } catch (ClassCastException e) {
        }
        // The boolean argument carries the current checked state of premiumShowYesRadio into the
        // dialog as its starting selection.
        dialogHelper.showRadioDialog(activity.premiumShowYesRadio.isChecked(), "", "",
                "Show In Premium List", "Don't Show - Keep Private");
    }
}
