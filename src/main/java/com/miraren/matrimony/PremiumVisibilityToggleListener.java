package com.miraren.matrimony;

import app.dialog.AlertDialogHelper;

/**
 * On confirm, checks the Yes or No radio matching the option picked in the dialog.
 */
public final class PremiumVisibilityToggleListener implements AlertDialogHelper.DialogListener {

    public final EditPremiumProfileActivity activity;
    public final AlertDialogHelper          dialog;

    public PremiumVisibilityToggleListener(EditPremiumProfileActivity activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public final void onConfirm() {
        // Option 0 checks the mainCaste Yes radio; every other index checks No. Nothing else on
        // the screen is updated.
        if (dialog.selectedIndex == 0) {
            activity.mainCasteYesRadio.setChecked(true);
        } else {
            activity.mainCasteNoRadio.setChecked(true);
        }
    }

    @Override public final void onDismiss() { /* intentional no-op */ }
    @Override public final void onCancelClicked() { /* intentional no-op */ }
}
