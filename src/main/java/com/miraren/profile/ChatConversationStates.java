/*
 * Handles the confirm button of a yes/no dialog about whether the profiled person has died. It
 * sets the matching radio button in EditProfileActivity, then switches between two layouts. One
 * shows the death fields and opens a death-date picker. The other hides the death fields and
 * restores the marital status fields, plus the matrimony section when age and status allow.
 */
package com.miraren.profile;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.R;

import app.dialog.AlertDialogHelper;

import java.util.Calendar;

public final class ChatConversationStates implements AlertDialogHelper.DialogListener {
    private final EditProfileActivity activity;

    private final AlertDialogHelper dialog;

    public ChatConversationStates(EditProfileActivity context, AlertDialogHelper DialogObject) {
        this.activity = context;
        this.dialog = DialogObject;
    }

    @Override
    public void onConfirm() {
        // Index 0 maps to No and any other index maps to Yes.
        if (this.dialog.selectedIndex==0) {
            this.activity.deadNoButton.setChecked(true);
        } else {
            this.activity.deadYesButton.setChecked(true);
        }
        
        // The branch reads the radio group back, so it follows the button just checked above.
        int checkedDeadId = this.activity.deadRadioGroup.getCheckedRadioButtonId();
        if (checkedDeadId == R.id.radioDeadYes) {
            this.activity.deathLabel.setVisibility(View.VISIBLE);
            this.activity.deathLayout.setVisibility(View.VISIBLE);
            
            // Hide matrimony and marital status
            this.activity.matrimonyLayout.setVisibility(View.GONE);
            // These marital views may be null, unlike the other views touched here.
            if (this.activity.maritalStatusLabel != null) {
                this.activity.maritalStatusLabel.setVisibility(View.GONE);
            }
            if (this.activity.maritalStatusField != null) {
                this.activity.maritalStatusField.setVisibility(View.GONE);
            }
            
            // The date picker opens right after the death fields are revealed, so a Yes answer
            // leads straight to entering the date.
            this.activity.showDatePicker(this.activity.deathDateField, "Death Date");
        } else {
            this.activity.deathLabel.setVisibility(View.GONE);
            this.activity.deathLayout.setVisibility(View.GONE);

            // Show Matrimony if Age > 18 and Status not Married / Engaged
            if (this.activity.profile.BirthDate.length() != 0) {
                // Age is a difference of years only. Someone whose birthday falls later this year
                // counts one year older, and exactly 18 fails the age > 18 test.
                int age = Calendar.getInstance().get(Calendar.YEAR) - AppUtils.getYearFromDate(this.activity.profile.BirthDate);
                // If BirthDate is empty or this test fails, matrimonyLayout keeps whatever
                // visibility it already had.
                if (age > 18 && !this.activity.profile.MaritalStatus.equals("Married") && !this.activity.profile.MaritalStatus.equals("Engaged") ) {
                    this.activity.matrimonyLayout.setVisibility(View.VISIBLE);
                }
            }
            if (this.activity.maritalStatusLabel != null) {
                this.activity.maritalStatusLabel.setVisibility(View.VISIBLE);
            }
            if (this.activity.maritalStatusField != null) {
                this.activity.maritalStatusField.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onDismiss() {

    }
}
