/*
 * Failure path of checkForUpdate. It logs the Play error and reports "no update", so the caller
 * always gets an answer.
 */
package app.store;

import com.miraren.ActivityLogger;
import com.google.android.gms.tasks.OnFailureListener;

public final class UpdateCheckFailureListener implements OnFailureListener {

    public final AppUpdateHelper helper;

    public UpdateCheckFailureListener(AppUpdateHelper helper) {
        this.helper = helper;
    }// UpdateCheckFailureListener

    @Override
    public void onFailure(Exception ex) {

        ActivityLogger.logErrorReport("CTAppUpdateManager checkUpdate failure :", ex, true);

        if (this.helper.callback != null) {this.helper.callback.onResult(false);}

    }// onFailure

}// class UpdateCheckFailureListener
