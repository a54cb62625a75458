/*
 * Glide target for sharing a photo from ViewAlbumActivityV1. A loaded bitmap goes to the app's
 * share helper along with that activity's share message, and a failed load shows an error toast.
 */
package com.miraren.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.miraren.AppUtils;

public final class SharePhotoTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    public final ViewAlbumActivityV1 activity;

    public SharePhotoTarget(ViewAlbumActivityV1 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(Drawable placeHolder) {
        AppUtils.showToast(activity.activity, "Share Image Error", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // The fixed prefix is added only when a share message is set; a null message becomes an
        // empty string.
        AppUtils.shareMessageWithAppend(
                activity.activity,
                "Share Photo",
                activity.shareMessage == null ? "" : "\u24b8\u24c9 " + activity.shareMessage,
                "Share Photo", "com.whatsapp", resource
        );
    }
}
