/*
 * Handles confirmation of removing the album photo now on screen. Unless the activity is finishing
 * or a dialog is already showing, it shows a progress dialog that cannot be cancelled. Then, for
 * an item of type 422, it builds the UserAlbumPhotoRemove form fields and posts them once to the
 * V1 API, passing the activity to ApiRequest. Cancel and dismiss do nothing.
 */
package com.miraren.album

import android.app.Dialog
import android.app.ProgressDialog
import com.android.volley.Request
import com.miraren.CueBundleDecoder
import com.miraren.AppUtils
import com.miraren.model.json.GetJSONResponseHelper
import app.model.UserAlbumConverter
import app.model.ConfigManager
import app.network.ApiRequest
import app.dialog.AlertDialogHelper

class AlbumPhotoRemoveCallback(private val activity: ViewAlbumActivityV1) : AlertDialogHelper.DialogListener {
    override fun onConfirm() {
        // The same index selects the item and is appended to the request tag, so page 3 gives
        // "Request remove photo;3".
        val pos = activity.albumPager.currentItem
        if (activity.mediaList != null) {
            if (!activity.isFinishing) {
                val dialog: Dialog? = activity.progressDialog
                // Reuses a dialog that is already showing instead of stacking a second one.
                if (dialog == null || !dialog.isShowing) {
                    val progress = ProgressDialog(activity)
                    activity.progressDialog = progress
                    progress.setMessage(AppUtils.translateToCharSequence(activity, "Removing Photo..."))
                    activity.progressDialog!!.setCancelable(false)
                    activity.progressDialog!!.setCanceledOnTouchOutside(false)
                    activity.progressDialog!!.show()
                }
            }

            // get throws if the pager index is past the end of the list.
            val item = activity.mediaList?.get(pos)
            if (item != null && item.type == 422) {
                val feedItem: GetJSONResponseHelper.UserAlbumEntry? = UserAlbumConverter.toUserAlbumEntry(item)
                @Suppress("UNCHECKED_CAST")
                val params = CueBundleDecoder.mapOf("Function", "UserAlbumPhotoRemove") as HashMap<String, String>
                params["ForProfileID"] = activity.profileId.toString()
                // If the item cannot be converted, the request still goes out without a Photo
                // field.
                if (feedItem != null) {
                    params["Photo"] = feedItem.Photo
                }

                val imgRequest = ApiRequest(
                    Request.Method.POST,
                    ConfigManager.getInstance().config.V1ApiUrl,
                    params,
                    activity,
                    true,
                )
                // With zero retries, a failed removal is not sent again automatically.
                imgRequest.maxRetries = 0
                imgRequest.fetch(
                    "Request remove photo;$pos",
                    Request.Priority.IMMEDIATE,
                    0L,
                    false,
                    false,
                )
            }
        }
    }

    override fun onCancelClicked() {}

    override fun onDismiss() {}
}
