/*
 * Closes out a prune request on the main executor: it hides the progress dialog, shows a short
 * toast that cleaning is in progress, and finishes the activity. An exception in an earlier step
 * skips the rest and is logged.
 */
package com.miraren.preference;

import android.widget.Toast;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;

public final class PruneCompleteTask implements Runnable {
    public final ManageSpaceActivity activity;

    public PruneCompleteTask(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.hideProgressDialog();
            AppUtils.showToast(VVPollApp.instance.getApplicationContext(), "Cleaning in Progress, you will be notified.", Toast.LENGTH_SHORT);
            activity.finish();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ManageSpaceActivity onCompletePruneTask error :", e, true);
        }
    }

}
