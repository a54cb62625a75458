package com.miraren;

import android.graphics.Bitmap;

import com.miraren.model.json.GetJSONResponseHelper;

import app.dialog.ApiErrorDialogs;

/**
 * Turns API outcomes for a AbuseReporter into PostResultHandler calls. With a null listener, errors
 * are only shown to the user.
 */
public final class ApiResponseHandler implements ApiResponseListener {
    public final AbuseReporter request;

    public ApiResponseHandler(AbuseReporter request) {
        this.request = request;
    }

    @Override
    public void apiErrorListener(int errorCode, String title, String errorResponse) {
        // The error dialog is shown even when there is no listener. The listener then always
        // receives 0, not errorCode.
        ApiErrorDialogs.showApiError(request.context, title, errorResponse);
        PostResultHandler postResultHandler = request.listener;
        if (postResultHandler != null) {
            postResultHandler.onPostError(0);
        }
    }

    @Override
    public void apiSuccessListener(Object obj) {
        if (obj instanceof GetJSONResponseHelper.MessageRequestResponse) {
            // For a message-request response with a non-empty reason, reason is loaded as a bitmap
            // through Glide. AbusePhotoUploadTarget then takes over with the new MessageRequestID,
            // and onPostResult is not called here.
            if (request.reason.length() != 0) {
                long messageRequestId = ((GetJSONResponseHelper.MessageRequestResponse) obj).MessageRequestID;
                com.bumptech.glide.RequestBuilder<Bitmap> bitmapRequest = com.bumptech.glide.Glide.with(request.context).asBitmap()
                        .load(request.reason)
                        .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                        .apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));
                bitmapRequest.into(new AbusePhotoUploadTarget(request, messageRequestId));
                return;
            }
            PostResultHandler postResultHandler = request.listener;
            if (postResultHandler != null) {
                postResultHandler.onPostResult(true);
                return;
            }
            return;
        }
        // Any other response type counts as success.
        PostResultHandler postResultHandler = this.request.listener;
        if (postResultHandler != null) {
            postResultHandler.onPostResult(true);
        }
    }

    @Override
    public void apiErrorListener(int errorCode) {
        PostResultHandler postResultHandler = this.request.listener;
        if (postResultHandler != null) {
            postResultHandler.onPostError(errorCode);
        }
    }
}
