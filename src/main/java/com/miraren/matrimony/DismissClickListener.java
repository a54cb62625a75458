/*
 * Click listener that closes the bottom sheet dialog it was built with when its view is tapped.
 */
package com.miraren.matrimony;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class DismissClickListener implements View.OnClickListener {

        public DismissClickListener(BottomSheetDialogFragment _dialog) {
            dialog = _dialog;
        }

        public final BottomSheetDialogFragment dialog;

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }//Ends onClick(View v)
}
