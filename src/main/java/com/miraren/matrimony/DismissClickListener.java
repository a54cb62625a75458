package com.miraren.matrimony;

import android.view.View;

/**
 * Dismisses the given sheet dialog on click.
 */
public final class DismissClickListener implements View.OnClickListener {

        public DismissClickListener(SheetDialog _dialog) {
            dialog = _dialog;
        }

        public final SheetDialog dialog;

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }//Ends onClick(View v)
}
