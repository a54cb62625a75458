/*
 * Reacts to the age view holder's radio group. When the holder has searchActions, the change is
 * forwarded there with the holder's position. Otherwise radioSingle enables the two age spinners
 * and restores their saved selections, while any other choice saves the selections, disables the
 * spinners and moves them to the first and last entries.
 */
package com.miraren.matrimony;

import android.widget.RadioGroup;
import android.widget.Spinner;

import com.miraren.R;

public final class RadioModeChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final AgeWiseViewHolder owner;

    public RadioModeChangeListener(AgeWiseViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        final Spinner ageFrom = owner.ageFromSpinner;
        final Spinner ageTo   = owner.ageToSpinner;

        if (owner.searchActions != null) {
            // delegate to the listener for the current position
            int pos = owner.getBindingAdapterPosition();
            // -1 is the position of a holder not bound to an adapter; the change is dropped then.
            if (pos != -1) {
                owner.searchActions.onViewLongClick(group, pos);
            }
        } else {
            if (checkedId == R.id.radioSingle) {
                // single mode: enable spinners, restore saved positions
                ageFrom.setEnabled(true);
                ageTo.setEnabled(true);
                ageFrom.setSelection(owner.ageFromIndex);
                ageTo.setSelection(owner.ageToIndex);
            } else {
                // other modes: save current positions, reset and disable spinners
                owner.ageFromIndex = ageFrom.getSelectedItemPosition();
                owner.ageToIndex   = ageTo.getSelectedItemPosition();
                ageFrom.setEnabled(false);
                ageTo.setEnabled(false);
                ageFrom.setSelection(0);
                // Selects the last entry, e.g. index 9 for 10 items, so the two spinners span from
                // the first entry to the last.
                ageTo.setSelection(ageTo.getAdapter().getCount() - 1);
            }
        }
    }
}
