/*
 * When the sub-type dialog is confirmed, writes the chosen sub-type names into the business
 * sub-type field, then moves focus and the keyboard to the specialization field.
 */
package com.miraren.profile;

import android.content.DialogInterface;

import com.miraren.model.json.BussSubType;

public final class BussSubTypeConfirmListener implements DialogInterface.OnClickListener {
    public final EditProfileActivity activity;

    public BussSubTypeConfirmListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = "";
        StringBuilder sb = new StringBuilder(str);
        for (BussSubType bussSubType : this.activity.chosenSubTypes) {
            sb.append(bussSubType.Name).append(",\n");
        }
        String subTypesText = sb.toString();
        EditProfileActivity editProfileActivity = this.activity;
        // trim only drops the final newline: names A and B build "A,\nB,\n", which is shown as
        // "A,\nB,". An empty selection gives an empty field.
        editProfileActivity.businessSubTypeField.setText(subTypesText.trim());
        editProfileActivity.occupationSpecializationField.requestFocus();
        editProfileActivity.showKeyboard();
    }
}
