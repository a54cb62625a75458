/*
 * Handles a date chosen in the profile date dialog. The date is written as dd/MM/yyyy into the
 * EditProfile field picked by dateType and checked against the profile's other dates. It is then
 * either saved through ProfileTasks.updateProfile with the dialog closed, or reported in the
 * dialog's error text. Picking a list item only dismisses the dialog.
 */
package com.miraren.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miraren.AlertDialogHost;
import com.miraren.AppUtils;
import com.miraren.DatePickerListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateSetListener implements DatePickerListener {

    public final ProfileTasks owner;
    public final String dateType;
    public final GetJSONResponseHelper.EditProfile profile;

    public DateSetListener(ProfileTasks owner, String dateType, GetJSONResponseHelper.EditProfile profile) {
        this.owner = owner;
        this.dateType = dateType;
        this.profile = profile;
    }

    @Override
    public void onItemSelected(AlertDialogHost dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDateSet(Dialog dialogHost, Calendar calendar) {
        // Locale.US keeps the text independent of the device locale; for example, 5 March 2001
        // becomes 05/03/2001.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(calendar.getTime());
        // This switch matches dateType exactly, while the next one lowercases it. Any other value
        // sets no field and runs no check, but still reaches updateProfile.
        switch (dateType) {
            case "birthdate":
                profile.BirthDate = date;
                break;
            case "deathdate":
                profile.DeathDate = date;
                break;
            case "marriagedate":
                profile.MarriageDate1 = date;
                break;
        }

        ProfileTasks self = owner;
        // contextRef must hold an Activity, since the checks below cast it. A missing or finishing
        // activity skips validation, which leaves the error empty, so the date is saved.
        Context context = (Context) self.contextRef.get();
        String dateTypeInError = "";
        switch (dateType.toLowerCase()) {
            case "birthdate":
                if (context == null || ((Activity) context).isFinishing())
                    break;
                if (profile.BirthDate.length() != 0 && ProfileTasks.isDateInRange(profile.BirthDate, null))
                    dateTypeInError = "Birth date is Invalid";
                break;
            case "deathdate":
                if (context == null || ((Activity) context).isFinishing())
                    break;
                // A true result from isDateInRange counts as an error. Later checks overwrite
                // earlier messages, so when a death date precedes both birth and marriage, "Death
                // date is before Marriage Date" is shown.
                if (ProfileTasks.isDateInRange(profile.DeathDate, null))
                    dateTypeInError = "Death date is Invalid";
                if (profile.BirthDate.length() != 0 && ProfileTasks.isDateInRange(profile.BirthDate, profile.DeathDate))
                    dateTypeInError = "Death date is before Birth";
                if (profile.MarriageDate1.length() != 0 && ProfileTasks.isDateInRange(profile.MarriageDate1, profile.DeathDate))
                    dateTypeInError = "Death date is before Marriage Date";
                if (profile.MarriageDate2.length() != 0 && ProfileTasks.isDateInRange(profile.MarriageDate2, profile.DeathDate))
                    dateTypeInError = "Death date is before Marriage Date";
                if (profile.MarriageDate3.length() != 0 && ProfileTasks.isDateInRange(profile.MarriageDate3, profile.DeathDate))
                    dateTypeInError = "Death date is before Marriage Date";
                break;
            case "marriagedate":
                if (context == null || ((Activity) context).isFinishing())
                    break;
                // An empty marriage date passes. Otherwise it fails if isDateInRange rejects it
                // alone, or paired with a non-empty birth date.
                if (profile.MarriageDate1.length() != 0
                    && (ProfileTasks.isDateInRange(profile.MarriageDate1, null) || (profile.BirthDate.length() != 0 && ProfileTasks.isDateInRange(profile.BirthDate, profile.MarriageDate1))))
                    dateTypeInError = "Marriage date is Invalid";
                break;
        }
        if (dateTypeInError.length() == 0) {
            ProfileTasks.updateProfile(self, dateType, profile);
            dialogHost.dismiss();
        } else {
            // The dialog must contain R.id.txt_error. The message is translated before display,
            // and the dialog stays open for another pick.
            TextView errorView = dialogHost.findViewById(R.id.txt_error);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(CTLangManager.getInstance().translate(dateTypeInError));
            AppUtils.applyAppFont(errorView);
        }
    }
}
