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
        // Drops the cached full profile of the saved profile first, then queues the success
        // dialog on the main executor.
        activity.clearFullProfileCache(activity.profile.ProfileID);
        AppExecutors.getInstance().mainExecutor.execute(new SaveSuccessDialogRunnable(activity, response));
    }
}
