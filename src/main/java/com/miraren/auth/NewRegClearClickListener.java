/*
 * Click handler for a clear-date confirmation dialog in NewRegActivity. It dismisses the dialog if
 * it is showing. Then, only when clearType is 25, it empties the date field that matches the view
 * it was built with and hides that field's clear button.
 */
package com.miraren.auth;

import android.app.Dialog;
import android.view.View;

import com.miraren.R;

public final class NewRegClearClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int clearType;
    public final NewRegActivity activity;
    public final View view;

    public NewRegClearClickListener(final NewRegActivity activity, final Dialog dialog, final int clearType, final View view) {
        this.activity = activity;
        this.dialog = dialog;
        this.clearType = clearType;
        this.view = view;
    }

    @Override
    public void onClick(final View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.clearType == 25) {
            final NewRegActivity host = this.activity;
            // The stored view's id decides, not the clicked view. clearBirth empties
            // birthDateText, clearMrg empties marriageDateText, and any other id clears nothing.
            int id = this.view.getId();
            if (id != R.id.clearBirth) {
                if (id == R.id.clearMrg) {
                    host.marriageDateText.setText("");
                    // setSelection(0) puts the cursor at the start of the now-empty text.
                    host.marriageDateText.setSelection(0);
                    host.clearMarriageButton.setVisibility(View.GONE);
                }
            } else {
                host.birthDateText.setText("");
                host.birthDateText.setSelection(0);
                host.clearBirthButton.setVisibility(View.GONE);
            }
        }
    }
}
