package com.miraren.matrimony;

import android.view.View;

/**
 * Runs the bottom sheet's action callback, if one is set, and then dismisses the sheet in either
 * case, so a missing listener still closes it.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final BecomePremiumMemberBottomSheet dialog;
    public DialogButtonClickListener(BecomePremiumMemberBottomSheet dialog) {
        this.dialog = dialog;
    }
    @Override public final void onClick(View view) {
        BecomePremiumMemberBottomSheet dialog = this.dialog;
        BecomePremiumMemberBottomSheet.ActionCallback listener = dialog.listener;
        if (listener != null) {
            listener.onAction();
        }
        dialog.dismiss();
    }
}
