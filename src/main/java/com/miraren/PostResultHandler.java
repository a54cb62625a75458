/*
 * Finishes an abuse-report post, and both outcomes first dismiss the adapter's progress dialog. On
 * success it shows a toast and, when the context is an Activity, returns RESULT_OK with
 * "ItemPosition" and closes with a slide-down animation. On error it shows a no-internet dialog
 * for code 1 and a generic toast for any other code.
 */
package com.miraren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.dialog.ApiErrorDialogs;

public final class PostResultHandler {
    public final AbuseReportAdapter handler;
    public final Context context;

    public PostResultHandler(AbuseReportAdapter handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public void onPostResult(boolean success) {
        AbuseReportAdapter abuseReportAdapter = handler;
        Context ctx = context;
        abuseReportAdapter.dismissProgress(ctx);
        // A false result only dismisses the progress dialog; no message is shown.
        if (success) {
            AppUtils.showToast(VVPollApp.instance.getApplicationContext(), "Message Posted Successfully.", Toast.LENGTH_LONG);
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                Intent resultIntent = new Intent();
                // The extra carries the adapter's selectedCount under the key "ItemPosition".
                resultIntent.putExtra("ItemPosition", abuseReportAdapter.selectedCount);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                // Called right after finish so the slide animation applies to this closing
                // transition.
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            }
        }
    }

    public void onPostError(int errorCode) {
        AbuseReportAdapter abuseReportAdapter = handler;
        Context ctx = context;
        abuseReportAdapter.dismissProgress(ctx);
        // Only code 1 is treated as a missing connection; every other code gets the generic
        // message.
        if (errorCode == 1) {
            ApiErrorDialogs.showDialog(abuseReportAdapter.activity, ctx.getResources().getString(R.string.no_internet),
                    ctx.getResources().getString(R.string.check_internet), ctx.getResources().getString(R.string.ok), "",
                    11, false);
        } else {
            AppUtils.showToast(VVPollApp.instance.getApplicationContext(), ctx.getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
        }
    }
}
