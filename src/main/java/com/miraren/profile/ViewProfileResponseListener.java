/*
 * Success posts the work to the profile layout and leaves the progress dialog open; any other
 * response type, or any error, dismisses it. Errors open dialogs with request code 11: code 1
 * shows the no-internet texts with only OK, and every other code shows a generic error with OK and
 * Cancel.
 */
package com.miraren.profile;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.dialog.ApiErrorDialogs;

/**
 * Handles the UI config response on the view-profile screen. On success it hands the abuse reasons
 * to AbuseScreenshotRunnable through the layout's message queue.
 */
public final class ViewProfileResponseListener implements ApiResponseListener {
    public final ViewProfileActivity activity;

    public ViewProfileResponseListener(ViewProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void apiSuccessListener(Object response) {
        if (response instanceof GetJSONResponseHelper.GetUIConfigResponse) {
            final GetJSONResponseHelper.GetUIConfigResponse res = (GetJSONResponseHelper.GetUIConfigResponse) response;
            final ArrayList<String> reasons = res.ProfileAbuseReasons;
            try {
                Activity act = activity.activity;
                View view = act.findViewById(R.id.layout_view_profile);

                // A missing layout view makes post throw inside the try, and the exception is
                // logged instead.
                view.post(new AbuseScreenshotRunnable(activity, view, reasons));
            } catch (Exception e) {
                ActivityLogger.logErrorReport("ViewProfileActivity reportAbuseProfile error:", e, true);
            }
        } else {
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void apiErrorListener(int error) {
        activity.dismissProgressDialog();

        Context context = activity.activity;
        // Each string stays null when the host activity is null and is passed to showDialog as
        // null.
        String description = null;
        String okTitle = null;
        String cancelTitle;
        String errTitle = null;

        // Code 1 gets an empty cancel title, so no cancel button text is shown.
        if (error == 1) {
            if (context != null) {
                errTitle = context.getString(R.string.no_internet);
            }
            if (activity.activity != null) {
                description = activity.activity.getString(R.string.check_internet);
            }
            if (activity.activity != null) {
                okTitle = activity.activity.getString(R.string.ok);
            }
            cancelTitle = "";
            ApiErrorDialogs.showDialog(context, errTitle, description, okTitle, cancelTitle,
                    11, false);
        } else {
            // The title is a fixed English word, while the body and buttons come from resources.
            errTitle = "Error";
            if (context != null) {
                description = context.getString(R.string.err_msg);
            }
            if (activity.activity != null) {
                okTitle = activity.activity.getString(R.string.ok);
            }
            if (activity.activity != null) {
                cancelTitle = activity.activity.getString(R.string.Cancel);
            } else {
                cancelTitle = null;
            }
            ApiErrorDialogs.showDialog(context, errTitle, description, okTitle, cancelTitle,
                    11, false);
        }
    }

    @Override
    public void apiErrorListener(int error, String title, String body) {
        // The server's title and body are dropped, so both error forms show the same dialog.
        apiErrorListener(error);
    }
}
