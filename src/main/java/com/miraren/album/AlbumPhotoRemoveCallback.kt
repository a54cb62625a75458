package com.miraren.album

import android.app.Dialog
import android.app.ProgressDialog
import com.android.volley.Request
import com.miraren.ApiParams
import com.miraren.AppUtils
import com.miraren.model.json.GetJSONResponseHelper
import common.AlbumMediaMapper
import common.AppConfig
import network.CustomRequest
import app.dialog.ConfirmDialog

class AlbumPhotoRemoveCallback(private val activity: ViewAlbumActivityV1) : ConfirmDialog.Listener {
    override fun onConfirm() {
        // The position is read at confirm time and later included in the request tag after a
        // semicolon.
        val pos = activity.albumPager.currentItem
        if (activity.imagesList != null) {
            // No dialog is shown while the activity is finishing, but the request is still sent.
            if (!activity.isFinishing) {
                val dialog: Dialog? = activity.progressDialog
                // A new progress dialog is created only if none is showing, so dialogs never
                // stack.
                if (dialog == null || !dialog.isShowing) {
                    val progress = ProgressDialog(activity.ctx)
                    activity.progressDialog = progress
                    progress.setMessage(AppUtils.translate(activity.ctx, "Removing Photo..."))
                    activity.progressDialog!!.setCancelable(false)
                    activity.progressDialog!!.setCanceledOnTouchOutside(false)
                    activity.progressDialog!!.show()
                }
            }

            val item = activity.imagesList?.get(pos)
            // Only items of type 422 are removed; other items send no request.
            if (item != null && item.itemType == 422) {
                val feedItem: GetJSONResponseHelper.UserAlbumEntry? = AlbumMediaMapper.toUserAlbumEntry(item)
                val params = ApiParams.create("Function", "UserAlbumPhotoRemove")
                params["ForProfileID"] = activity.bizId.toString()
                // Without a mapped entry the request is sent without a Photo field.
                if (feedItem != null) {
                    params["Photo"] = feedItem.Photo
                }

                val imgRequest = CustomRequest(
                    Request.Method.POST,
                    AppConfig.getInstance().settings.V1ApiUrl,
                    params,
                    activity,
                    true,
                )
                // Retries are off, so the removal POST is sent once.
                imgRequest.retries = 0
                imgRequest.send(
                    "Request remove photo;$pos",
                    Request.Priority.IMMEDIATE,
                    0L,
                    false,
                    false,
                )
            }
        }
    }

    override fun onCancel() {}

    override fun onDismiss() {}
}
