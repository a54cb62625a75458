/*
 * Asks the app to prune storage by broadcasting PRUNE_CACHE_ACTION with an IsCacheDir flag, then
 * posts PruneCompleteTask to the main executor. The completion step runs whether or not sending
 * the broadcast threw, because it sits after the catch.
 */
package com.miraren.preference;

import android.content.Intent;

import app.feed.AppExecutors;
import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.VVPollApp;

public final class PruneCacheTask implements Runnable {

    public final boolean isCacheDir;
    public final ManageSpaceActivity activity;

    public PruneCacheTask(ManageSpaceActivity activity, boolean isCacheDir){
        this.isCacheDir = isCacheDir;
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            Intent intent = new Intent(AppConstants.PRUNE_CACHE_ACTION);
            // Limiting the intent to the app's own package keeps the broadcast from reaching other
            // apps.
            intent.setPackage(VVPollApp.instance.getPackageName());
            intent.putExtra("IsCacheDir", isCacheDir);
            VVPollApp.instance.getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ManageSpaceActivity pruneCacheOnConfirm  error :", e, true);
        }

        AppExecutors.getInstance().mainExecutor.execute(new PruneCompleteTask(activity));
    }
}
