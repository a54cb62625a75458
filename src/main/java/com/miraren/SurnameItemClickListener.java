/*
 * Handles a tap in the name-letter popup: it closes the popup, then writes the chosen item into
 * the adapter's first- or middle-name button and field, depending on which button opened it.
 */
package com.miraren;

import android.view.View;
import android.widget.AdapterView;

/**
 * Grid item click listener for the surname/name picker popup.
 */
public final class SurnameItemClickListener implements AdapterView.OnItemClickListener {

    public final SurnameExpandableAdapter owner;
    public final View anchorView;

    public SurnameItemClickListener(SurnameExpandableAdapter owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.popupDialog.dismiss();
        // String.valueOf turns a null item into "null" instead of throwing.
        String selectedName = String.valueOf(parent.getItemAtPosition(position));
        int anchorId = anchorView.getId();
        // An anchor with any other id changes nothing except the font call below.
        if (anchorId == R.id.btnSelectFN) {
            owner.firstNameButton.setText(selectedName);
            owner.firstName = selectedName;
        } else if (anchorId == R.id.btnSelectMN) {
            owner.middleNameButton.setText(selectedName);
            owner.middleName = selectedName;
        }
        // Re-applies the app font after the button text changed.
        AppUtils.applyAppFont(anchorView);
    }
}
