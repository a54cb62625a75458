/*
 * Listener for the feedback post request; each of its three callbacks first dismisses the progress
 * indicator. A MessageRequestResponse counts as success: it shows a toast, hides the keyboard and
 * finishes the activity. Any other payload, or a code-only error, shows the generic error toast.
 * An error with a title and message shows an API error dialog instead.
 */
package com.miraren;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.dialog.ApiErrorDialogs;
import com.miraren.model.json.GetJSONResponseHelper;

public final class FeedbackResponseListener implements ApiResponseListener {

    public final FeedbackActivity activity;

    public FeedbackResponseListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apiSuccessListener(final Object obj) {
        activity.dismissProgress();

        if (obj instanceof GetJSONResponseHelper.MessageRequestResponse) {

            // The success text is a fixed English string, unlike the error text, which comes from
            // R.string.err_msg.
            AppUtils.showToast(activity.activity, "Message Posted Successfully.", Toast.LENGTH_LONG);

            // Hiding needs the focused view's window token, so the step is skipped when nothing
            // has focus. Finishing still happens either way.
            final InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            final View backupView = activity.getCurrentFocus();
            if (inputManager != null && backupView != null) {
                inputManager.hideSoftInputFromWindow(backupView.getWindowToken(), 0);
            }
            activity.finish();
        } else {
            AppUtils.showToast(activity.activity,
                    activity.activity.getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void apiErrorListener(final int errCode) {
        activity.dismissProgress();
        AppUtils.showToast(activity.activity,
                activity.activity.getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
    }

    @Override
    public void apiErrorListener(final int errCode, final String errorTitle, final String errorMsg) {
        activity.dismissProgress();
        ApiErrorDialogs.showApiError(activity.activity, errorTitle, errorMsg);
    }
}
