/*
 * Confirm handler for the height picker dialog. It turns the chosen option into
 * EditProfile.Height, or -1 when no option past index 0 is chosen, then saves the field under
 * fieldKey through ProfileTasks.updateProfile.
 */
package com.miraren.profile;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.dialog.AlertDialogHelper;

public final class FieldHeightCallback implements AlertDialogHelper.DialogListener {

    public final ProfileTasks owner;
    public final AlertDialogHelper heightPicker;
    public final ArrayList heightOptions;
    public final GetJSONResponseHelper.EditProfile profile;
    public final String fieldKey;

    public FieldHeightCallback(ProfileTasks owner, AlertDialogHelper heightPicker, ArrayList heightOptions,
                               GetJSONResponseHelper.EditProfile profile, String fieldKey) {
        this.owner = owner;
        this.heightPicker = heightPicker;
        this.heightOptions = heightOptions;
        this.profile = profile;
        this.fieldKey = fieldKey;
    }

    @Override
    public void onConfirm() {
        AlertDialogHelper picker = heightPicker;
        int selected = picker.selectedIndex;
        // Index 0 and below map to -1, so the first option never yields a height.
        if (selected > 0) {
            // the height value is the number inside the parentheses of the option
            String selection = (String) heightOptions.get(selected);
            int open = selection.indexOf("(");
            int close = selection.indexOf(")");
            String inner = selection.substring(open + 1, close);
            // Options past index 0 need a "(" before a ")" with digits between them; an option
            // ending in "(170 cm)" gives "170 cm", which is stripped to 170.
            profile.Height = Integer.valueOf(inner.replaceAll("\\D+", ""));
        } else {
            profile.Height = -1;
        }
        ProfileTasks.updateProfile(owner, fieldKey, profile);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancelClicked() {
    }
}
