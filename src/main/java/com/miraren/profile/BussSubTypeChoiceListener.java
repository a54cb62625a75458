package com.miraren.profile;

import android.content.DialogInterface;

public final class BussSubTypeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final EditProfileActivity activity;

    public BussSubTypeChoiceListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    /**
     * i indexes subTypeOptions. That element is added to or removed from chosenSubTypes, which
     * BussSubTypeConfirmListener later joins.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i, boolean z) {
        EditProfileActivity editProfileActivity = this.activity;
        if (z) {
            editProfileActivity.chosenSubTypes.add(editProfileActivity.subTypeOptions.get(i));
        } else {
            editProfileActivity.chosenSubTypes.remove(editProfileActivity.subTypeOptions.get(i));
        }
    }
}
