/*
 * Handles the reply to a photo or logo upload for ImageOperationActivity. A
 * RemoveProfilePhotoResponse runs ProcessUploadPhotoTask on the local image, then reopens the
 * profile and finishes. An UploadBusinessLogoResponse deletes the local file and evicts the cached
 * full-profile response on the IO executor, then navigates on the main executor. Any other
 * response only dismisses the progress dialog. The one-argument error callback forwards the code
 * to the activity with an empty string.
 */
package com.miraren.profile;

import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.network.ApiRequest;
import com.miraren.ApiResponseListener;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.CueBundleDecoder;
import com.miraren.StringPairCallback;
import com.miraren.VolleyCacheProvider;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.PendingUserActions;

import java.util.HashMap;

public final class UploadResponseListener implements ApiResponseListener {

    public final ImageOperationActivity activity;

    public UploadResponseListener(ImageOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apiErrorListener(int errorCode) {
        activity.networkReqErrorListener("", errorCode);
    }

    @Override
    public void apiErrorListener(int errorCode, String errorMsg, String requestTag) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public void apiSuccessListener(Object response) {
        if (response instanceof GetJSONResponseHelper.RemoveProfilePhotoResponse) {
            ImageOperationActivity self = activity;
            // Profile id and local path are read from the activity when the response arrives, not
            // when the upload started.
            new ProcessUploadPhotoTask(
                    self.profileId,
                    self.imageInfo.localPath,
                    new StringPairCallback() {
                        @Override
                        public void onPair(String first, String second) {
                            ImageOperationActivity target = activity;
                            // Clears the pending "photo" edit for this profile and dismisses the
                            // dialog before opening the profile view with source "person_photo".
                            PendingUserActions.removeEditedAction(
                                    target.profileId, "photo");
                            target.dismissProgressDialog();
                            CTNavigation.openViewProfile(
                                    target.activity,
                                    target.profileId,
                                    1,
                                    true,
                                    "person_photo");
                            target.finish();
                        }
                    })
                    .execute();
        } else if (response instanceof GetJSONResponseHelper.UploadBusinessLogoResponse) {
            // File deletion and cache eviction run on the IO executor. Navigation and finish are
            // handed to the main executor only after both are done.
            AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ImageOperationActivity target = activity;
                    CTFileUtils.deleteFileAtPath(target.imageInfo.localPath);
                    long profileId = target.profileId;
                    // This request is used only for its URL, built with the same f and ProfileID
                    // parameters as a full-profile fetch, so the matching Volley cache entry is
                    // removed before the profile view opens.
                    HashMap params = CueBundleDecoder.mapOf("f", "GetFullProfile");
                    params.put("ProfileID", String.valueOf(profileId));
                    ApiRequest request = new ApiRequest(
                            ConfigManager.getInstance().config.V1ApiUrl,
                            params,
                            target);
                    VolleyCacheProvider.getCache().remove(request.url);
                    AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ImageOperationActivity done = activity;
                            // Opens the profile view with source "business_logo", then finishes
                            // this activity.
                            CTNavigation.openViewProfile(
                                    done.activity,
                                    done.profileId,
                                    1,
                                    true,
                                    "business_logo");
                            done.finish();
                        }
                    });
                }
            });
        } else {
            ImageOperationActivity self = activity;
            // No navigation or finish happens in this branch, so the activity stays open.
            self.dismissProgressDialog();
        }
    }
}
