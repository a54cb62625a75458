/*
 * Holds one UpiPaymentBottomSheet and calls its dismiss on every click, with no check of whether
 * the sheet is still showing.
 */
package com.miraren.matrimony;

import android.view.View;

/** Dismisses the payment bottom sheet on click. */
public final class UpiSheetDismissClickListener implements View.OnClickListener {
    public final UpiPaymentBottomSheet dialog;

    public UpiSheetDismissClickListener(UpiPaymentBottomSheet dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
