/*
 * Relabels OldUserFallbackActivity's action button whenever the radio selection changes, then
 * reapplies the app font to the button.
 */
package com.miraren.auth;

import android.widget.Button;
import android.widget.RadioGroup;

import com.miraren.AppUtils;
import com.miraren.ButtonTextHelper;
import com.miraren.R;

public final class OldUserRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final OldUserFallbackActivity activity;

    public OldUserRadioListener(final OldUserFallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int n) {
        final Button actionButton = this.activity.actionButton;
        // Only the radioUseOtherAccYes id gives the other-number label. Every other id, including
        // the -1 that RadioGroup reports when the selection is cleared, gives "Proceed".
        if (n == R.id.radioUseOtherAccYes) {
            ButtonTextHelper.setTranslatedText("Try with Another Mobile no.", actionButton);
        } else {
            ButtonTextHelper.setTranslatedText("Proceed", actionButton);
        }
        AppUtils.applyAppFont(this.activity.actionButton);
    }
}
