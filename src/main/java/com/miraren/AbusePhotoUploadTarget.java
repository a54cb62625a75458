/*
 * Receives the bitmap from an image load and hands it to MessageApi for upload, with a
 * FileDeleteCallback tied to the same reporter, so the upload's own result also reaches that
 * listener. A failed load reports error code 11. An exception thrown while starting the upload
 * reports false, is logged and shows a toast.
 */
package com.miraren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.widget.Toast;

import com.miraren.imgpicker.MessageApi;

/**
 * Image target that uploads the report photo bitmap under photoId once it is ready. Every outcome goes
 * to the reporter's listener.
 */
public final class AbusePhotoUploadTarget extends CustomTarget<Bitmap> {
    public final AbuseReporter reporter;
    public final long photoId;

    public AbusePhotoUploadTarget(AbuseReporter reporter, long photoId) {
        super();
        this.reporter = reporter;
        this.photoId = photoId;
    }

    @Override
    public final void onLoadFailed(Drawable placeholder) {
        PostResultHandler handler = reporter.listener;

        // The listener may be null, in which case the failure is reported nowhere.
        if (handler != null) {
            handler.onPostError(11);
        }
    }

    /**
     * The bitmap is never kept in a field, so there is no reference to release when the load is
     * cleared.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition transition) {
        try {
            new MessageApi(new FileDeleteCallback(reporter))
                    .uploadMessagePhoto(photoId, resource);
        } catch (Exception e) {
            PostResultHandler handler = reporter.listener;

            if (handler != null) {
                handler.onPostResult(false);
            }

            ActivityLogger.logErrorReport("CTAbuseReport uploadAdPhoto error :", e, true);
            Context context = reporter.context;
            AppUtils.showToast(context, context.getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
        }
    }

}
