package com.miraren.matrimony;

import com.miraren.R;

import app.dialog.AlertDialogHelper;

/**
 * Handles the "premium visibility" choice dialog — on confirm, checks the radio
 * picked in the dialog and updates the private layout accordingly.
 */
public final class PremiumVisibilityDialogListener implements AlertDialogHelper.DialogListener {

    public final EditPremiumProfileActivity activity;
    public final AlertDialogHelper          dialog;

    public PremiumVisibilityDialogListener(EditPremiumProfileActivity activity, AlertDialogHelper dialog) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public final void onConfirm() {
        // Option 0 checks Yes; any other index checks No.
        if (dialog.selectedIndex == 0) {
            activity.premiumShowYesRadio.setChecked(true);
        } else {
            activity.premiumShowNoRadio.setChecked(true);
        }
        // Read back from the group, so the private layout shows exactly when No is checked. Both
        // radios must belong to premiumShowGroup.
        boolean showPrivate = activity.premiumShowGroup.getCheckedRadioButtonId()
                == R.id.radioShowInPremiumMatrimonyNo;
        activity.showPrivateLayout(showPrivate);
    }

    @Override public final void onDismiss()   { /* intentional no-op */ }
    @Override public final void onCancelClicked()   { /* intentional no-op */ }
}
