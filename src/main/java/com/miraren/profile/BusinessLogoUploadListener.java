/*
 * Receives the outcome of a business logo upload for an EditProfileActivity. A typed
 * UploadBusinessLogoResponse is handed to a task on the io executor. That task deletes the picked
 * image file and clears the cached full profile, then posts a dialog task to the main executor
 * that shows the server's message. Any other result, or an error code, is passed to the activity's
 * network error listener under the name "Request upload business logo".
 */
package com.miraren.profile;

import com.miraren.ApiResponseListener;
import com.miraren.CTFileUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import app.feed.AppExecutors;

/**
 * business logo upload listener
 */
public final class BusinessLogoUploadListener implements ApiResponseListener {
    //region Fields
    public final EditProfileActivity activity;
    //endregion

    //region Construction
    public BusinessLogoUploadListener(final EditProfileActivity owner) {
        activity = owner;
    }
    //endregion

    @Override
    public void apiSuccessListener(Object results) {
        if (results instanceof GetJSONResponseHelper.UploadBusinessLogoResponse) {
            GetJSONResponseHelper.UploadBusinessLogoResponse logoResp = (GetJSONResponseHelper.UploadBusinessLogoResponse) results;
            // File cleanup and the cache drop run on the io executor. The dialog is posted back to
            // the main executor afterwards.
            AppExecutors.getInstance().ioExecutor.execute(new LogoUploadResultTask(this, logoResp));
        } else {
            // A result of any other type, including null, is reported as error code 0.
            activity.networkReqErrorListener("Request upload business logo", 0);
        }
    }

    /**
     * The error code is passed through unchanged under the same request name used for unexpected
     * results.
     */
    @Override
    public void apiErrorListener(int errorCode) {
        activity.networkReqErrorListener("Request upload business logo", errorCode);
    }

    @Override
    public void apiErrorListener(int errorCode, String message, String detail) {
        throw new kotlin.NotImplementedError();
    }

    /**
     * Being an inner class, it reads activity from the enclosing listener, so the listener field
     * it also stores is not needed for that.
     */
    public final class LogoUploadResultTask implements Runnable {
        //region Fields
        public final BusinessLogoUploadListener listener;
        public final GetJSONResponseHelper.UploadBusinessLogoResponse response;
        //endregion

        //region Construction
        public LogoUploadResultTask(final BusinessLogoUploadListener listener,
                                    final GetJSONResponseHelper.UploadBusinessLogoResponse response) {
            this.listener = listener;
            this.response = response;
        }
        //endregion

        @Override
        public void run() {
            // delete the picked image file
            CTFileUtils.deleteFileAtPath(activity.pickedImage.localPath);
            // The cached full profile is dropped before the confirmation dialog is posted.
            activity.clearFullProfileCache(activity.profile.ProfileID);
            // The dialog must be shown from the main executor, so it is posted only after the file
            // deletion and cache clear finish on this thread.
            AppExecutors.getInstance().mainExecutor.execute(new LogoUploadDialogTask(this));
        }

        public final class LogoUploadDialogTask implements Runnable {
            public final LogoUploadResultTask task;

            public LogoUploadDialogTask(final LogoUploadResultTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // The dialog shows the server's Message with an empty title and the app's OK
                // string as its button label.
                activity.showConfirmDialog(activity.activity, "", task.response.Message,
                        activity.activity.getResources().getString(R.string.ok), "", 23, false, null, false);
            }
        }
    }
}
