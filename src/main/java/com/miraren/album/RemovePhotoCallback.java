/*
 * Handles confirmation of removing the album photo on the current pager page. It shows a
 * non-cancellable progress dialog and posts a UserAlbumPhotoRemove request for that photo and
 * profile to the configured V1 API URL. Cancel and dismiss do nothing.
 */
package com.miraren.album;

import android.app.ProgressDialog;

import app.dialog.AlertDialogHelper;
import app.model.TypedItem;
import app.model.UserAlbumConverter;
import app.model.ConfigManager;
import app.network.ApiRequest;
import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public final class RemovePhotoCallback implements AlertDialogHelper.DialogListener {

    public final ViewAlbumActivity activity;

    public RemovePhotoCallback(ViewAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        int currentIndex = activity.photoPager.getCurrentItem();
        ArrayList<TypedItem> photoList = activity.photos;
        // With no photo list, nothing is shown or sent.
        if (photoList == null)
            return;

        // A new dialog is skipped while one is already showing or the activity is finishing, so
        // repeated confirms do not stack dialogs.
        if (!activity.isFinishing() && (activity.progressDialog == null || !activity.progressDialog.isShowing())) {
            activity.progressDialog = new ProgressDialog(activity.activity);
            activity.progressDialog.setMessage(AppUtils.translateToCharSequence(activity.activity, "Removing Photo..."));
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
        }

        HashMap<String, String> values = CueBundleDecoder.mapOf("Function", "UserAlbumPhotoRemove");
        values.put("ForProfileID", String.valueOf(activity.profileId));
        // The current index must be within the list, or get throws before any request is sent.
        values.put("Photo", UserAlbumConverter.toUserAlbumEntry(photoList.get(currentIndex)).Photo);
        ApiRequest request = new ApiRequest(Request.Method.POST, ConfigManager.getInstance().config.V1ApiUrl, values, activity, true);
        request.maxRetries = 0;
        // The tag carries the page index, for example "Request remove photo;3" for the fourth
        // page, so it identifies which page the request was for.
        request.fetch("Request remove photo;" + currentIndex, Request.Priority.IMMEDIATE, 0L, false, false);
    }

    @Override
    public final void onCancelClicked() {
    }

    @Override
    public final void onDismiss() {
    }
}
