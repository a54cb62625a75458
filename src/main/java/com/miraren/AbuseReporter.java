/*
 * Sends an abuse report through MessageApi, and an ApiResponseHandler wrapping this reporter
 * receives the reply. The message is kept in reason and becomes the flag 1 when non-empty, or 0
 * when null or empty. If starting the request throws, the listener gets false, the error is logged
 * and a toast is shown.
 */
package com.miraren;

import android.widget.Toast;
import android.content.Context;

import com.miraren.imgpicker.MessageApi;

public final class AbuseReporter {
    public Context context;
    public String reason;
    public PostResultHandler listener;

    public final void sendAbuseReport(String str, String message) {

        try {
            reason = message;
            boolean isSend = reason != null && reason.length() != 0;

            MessageApi messageApi = new MessageApi(new ApiResponseHandler(this));
            messageApi.sendMessageRequest(isSend ? 1 : 0, str);

        } catch (Exception error) {
            PostResultHandler listener = this.listener;
            if (listener != null) {
                listener.onPostResult(false);
            }

            ActivityLogger.logErrorReport("CTAbuseReport sendAbuseReport error :", error, true);

            AppUtils.showToast(this.context, this.context.getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
        }

    }
}
