package com.miraren.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.miraren.CTUtils;

/**
 * Shares the received bitmap for ViewAlbumActivity. d only shows a share-error toast.
 */
public final class ShareImageTarget extends u3.h_2 {

    public final ViewAlbumActivity activity;

    public ShareImageTarget(ViewAlbumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void d(Drawable placeHolder) {
        CTUtils.showToast(activity.activity, "Share Image Error", Toast.LENGTH_SHORT);
    }

    @Override
    public final void e(Object resource, v3.d_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        // With no share message the text is empty. Otherwise the message gets a fixed
        // two-character prefix and a space.
        CTUtils.shareMessageWithAppend(
                activity.activity,
                "Share Photo",
                activity.shareMessage == null ? "" : "\u24b8\u24c9 " + activity.shareMessage,
                "Share Photo", "com.whatsapp", bitmap
        );
    }
}
