/*
 * Keeps EditProfileActivity's chosenSubTypes in step with the ticks of a multi-choice dialog over
 * subTypeOptions.
 */
package com.miraren.profile;

import android.content.DialogInterface;

public final class BussSubTypeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final EditProfileActivity activity;

    public BussSubTypeChoiceListener(EditProfileActivity editProfileActivity) {
        this.activity = editProfileActivity;
    }

    /**
     * which indexes subTypeOptions. That element is added to or removed from chosenSubTypes, which
     * BussSubTypeConfirmListener later joins.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        EditProfileActivity editProfileActivity = this.activity;
        if (isChecked) {
            editProfileActivity.chosenSubTypes.add(editProfileActivity.subTypeOptions.get(which));
        } else {
            // Removal matches by equals, which the same object taken from subTypeOptions
            // satisfies. Unticking an option that was never added changes nothing.
            editProfileActivity.chosenSubTypes.remove(editProfileActivity.subTypeOptions.get(which));
        }
    }
}
