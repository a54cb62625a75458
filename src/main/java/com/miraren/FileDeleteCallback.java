/*
 * Finishes an abuse report upload: on success it deletes the file at the reporter's reason path
 * and reports true to the listener, and on error it forwards the code. The three-argument error
 * form throws NotImplementedError.
 */
package com.miraren;

public final class FileDeleteCallback implements ApiResponseListener {
    public final AbuseReporter holder;

    public FileDeleteCallback(AbuseReporter holder) {
        this.holder = holder;
    }

    @Override
    public final void apiSuccessListener(Object data) {
        CTFileUtils.deleteFileAtPath(holder.reason);
        PostResultHandler handler = holder.listener;
        if (handler != null) {
            handler.onPostResult(true);
        }
    }

    @Override
    public final void apiErrorListener(int errCode) {
        PostResultHandler handler = holder.listener;
        if (handler != null) {
            handler.onPostError(errCode);
        }
    }

    @Override
    public final void apiErrorListener(int errCode, String title, String message) {
        throw new kotlin.NotImplementedError();
    }

}
