package com.miraren.profile;

import com.miraren.model.json.GetJSONResponseHelper;

import app.feed.AppExecutors;

public final class SaveProfileRunnable implements Runnable {
    public final EditProfileActivity activity;
    public final GetJSONResponseHelper.SaveProfileResponse response;

    public SaveProfileRunnable(EditProfileActivity activity, GetJSONResponseHelper.SaveProfileResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // Reloads the saved profile first, then queues the success dialog on the main executor so
        // the dialog follows the fetch call.
        activity.fetchFullProfile(activity.profile.ProfileID);
        AppExecutors.getInstance().mainExecutor.execute(new SaveSuccessDialogRunnable(activity, response));
    }
}
