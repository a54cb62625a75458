/*
 * Keeps a final reference to a ProfileListDialogActivity and has no behaviour of its own.
 */
package app.chat.actions;

import com.miraren.chat.ui.ProfileListDialogActivity;

public final class ProfileListDialogHolder {
    public final ProfileListDialogActivity activity;
    public ProfileListDialogHolder(ProfileListDialogActivity activity) {
        this.activity = activity;
    }
}
