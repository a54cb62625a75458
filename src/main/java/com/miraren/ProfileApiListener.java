/*
 * Takes the basic-profile reply for the profile bottom sheet. A BasicFeedProfile result is stored
 * along with its cell phone, the dialog is shown, a DeferredTask is queued on the I/O executor and
 * dragging is set up. Any other reply type is ignored, and exceptions are logged.
 */
package com.miraren;

import com.miraren.model.json.GetJSONResponseHelper;

import app.feed.AppExecutors;

public final class ProfileApiListener implements ApiResponseListener {
    public final ProfileBottomSheet dialog;

    public ProfileApiListener(ProfileBottomSheet dialog) {
        this.dialog = dialog;
    }

    @Override
    public void apiSuccessListener(Object obj) {
        try {
            if (obj instanceof GetJSONResponseHelper.BasicFeedProfile) {
                // The profile is stored before showProfileDialog runs so the dialog can read it.
                dialog.profile = (GetJSONResponseHelper.BasicFeedProfile) (obj);
                dialog.mobileNumber = dialog.profile.CellPhone;
                dialog.showProfileDialog();
                AppExecutors.getInstance().ioExecutor.execute(new DeferredTask(dialog, 0));
                dialog.setBottomSheetDraggable();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTProfileDialog ModelBottomSheet error:", e, true);
        }

    }

    @Override
    public void apiErrorListener(int errorCode, String title, String errorResponse) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public void apiErrorListener(int errorCode) {

    }
}
