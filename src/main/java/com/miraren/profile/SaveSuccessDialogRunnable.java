/*
 * Shows the server's save message in a confirm dialog on EditProfileActivity, with an empty title,
 * an OK button and no cancel text.
 */
package com.miraren.profile;

import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

public final class SaveSuccessDialogRunnable implements Runnable {
    public final EditProfileActivity activity;
    public final GetJSONResponseHelper.SaveProfileResponse response;

    public SaveSuccessDialogRunnable(EditProfileActivity activity,
                              GetJSONResponseHelper.SaveProfileResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // SaveProfileRunnable queues this on the main executor after it clears the cached profile,
        // so the dialog is built on the main thread.
        activity.showConfirmDialog(
                activity.activity, "", response.Message,
                activity.activity.getResources().getString(R.string.ok), "",
                23, false, null, false);
    }
}
