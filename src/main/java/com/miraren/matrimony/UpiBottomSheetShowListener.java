/*
 * When a bottom sheet dialog is shown, stretches its sheet container to the full height of its
 * parent and attaches a state callback built from the sheet's behavior. Doing this in onShow means
 * the dialog's views exist by then. A dialog that is not a BottomSheetDialog, or any other
 * failure, is logged.
 */
package com.miraren.matrimony;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class UpiBottomSheetShowListener implements DialogInterface.OnShowListener{

    @Override
    public void onShow(DialogInterface dialogInterface) {
        try {
            // force max height
            BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
            // design_bottom_sheet is the container the Material library places the sheet content
            // in; if it is absent, nothing is changed.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomSheet.setLayoutParams(layoutParams);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                UpiPaymentBottomSheet.BottomSheetStateCallback callback = new UpiPaymentBottomSheet.BottomSheetStateCallback(behavior);
                // addBottomSheetCallback adds the callback only if it is not registered yet.
                behavior.addBottomSheetCallback(callback);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("UPIPaymentBottomSheet onCreateDialog error:", e, true);
        }
    }
}
