/*
 * Shows the activity's village pin code button while the compound button is checked and hides it
 * when unchecked; checking also calls the activity's hideKeyboard.
 */
package com.miraren.profile;

import android.view.View;
import android.widget.CompoundButton;

public final class AreaToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CTAreaLookupActivity activity;

    public AreaToggleListener(CTAreaLookupActivity cTAreaLookupActivity) {
        this.activity = cTAreaLookupActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CTAreaLookupActivity cTAreaLookupActivity = this.activity;
        View view = cTAreaLookupActivity.villagePinCodeButton;
        if (isChecked) {
            view.setVisibility(View.VISIBLE);
            cTAreaLookupActivity.hideKeyboard();
            return;
        }
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        view.setVisibility(View.GONE);
    }
}
