/*
 * Handles the reply to removing the old profile photo in the premium profile editor. Both error
 * overloads report to the activity under the "Request upload profile photo" tag. A removal reply
 * then starts the upload of the picked image. Only after that upload completes is the pending edit
 * cleared and the screen finished.
 */
package com.miraren.matrimony;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProcessUploadPhotoTask;
import com.miraren.sync.PendingUserActions;

public final class ProfilePhotoApiListener implements ApiResponseListener {

    public final EditPremiumProfileActivity activity;

    public ProfilePhotoApiListener(EditPremiumProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apiErrorListener(int statusCode) {
        activity.networkReqErrorListener("Request upload profile photo", statusCode);
    }

    @Override
    public void apiErrorListener(int statusCode, String title, String message) {
        activity.networkReqErrorListener("Request upload profile photo", statusCode);
    }

    @Override
    public void apiSuccessListener(Object response) {
        if (response instanceof GetJSONResponseHelper.RemoveProfilePhotoResponse) {
            new ProcessUploadPhotoTask(activity.profileId, activity.pickedImage.localPath,
                    (status, message) -> {
                        PendingUserActions.removeEditedAction(activity.profileId, "matrimony");
                        activity.dismissProgressDialog();
                        activity.finishWithResult();
                    }).execute();
        } else {
            // Any other reply type, including null, just closes the progress dialog and leaves the
            // screen open.
            activity.dismissProgressDialog();
        }
    }
}
