/*
 * Runs the Play Core flexible in-app update flow for an activity. checkForUpdate saves the
 * caller's callback and asks Play for update info. UpdateInfoSuccessListener or
 * UpdateCheckFailureListener then answers that callback, and the success listener also stores
 * updateInfo. requestUpdate only does something after that positive check. It registers
 * installListener and starts the flow. AppUpdateStateListener follows the download, offers a
 * restart through RestartCallback, and calls unregisterListener once the update is installed. Each
 * failure is logged and does not propagate.
 */
package app.store;

import android.app.Activity;
import android.content.Context;

import com.miraren.CTDrawerActivity;
import com.miraren.ActivityLogger;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;

import java.lang.ref.WeakReference;

public final class AppUpdateHelper {

    public interface UpdateResultCallback {
        void onResult(boolean isUpdateAvailable);
    }// UpdateResultCallback

    /**
     * Held weakly so the helper does not keep the activity alive; every use checks for null and
     * for a finishing activity.
     */
    public final WeakReference<Context> contextRef;
    public final AppUpdateManager updateManager;
    public final AppUpdateStateListener installListener;
    /**
     * Read by the two check listeners, so it must be set before their task completes, which the
     * assignment at the top of checkForUpdate ensures.
     */
    public UpdateResultCallback callback;
    /**
     * Null until a check finds a flexible update available; requestUpdate returns early while it
     * is null.
     */
    public AppUpdateInfo updateInfo;

    public AppUpdateHelper(CTDrawerActivity callerRef) {

        this.contextRef = new WeakReference<>(callerRef);

        this.updateManager = AppUpdateManagerFactory.create(callerRef);

        this.installListener = new AppUpdateStateListener(this);

    }// AppUpdateHelper

    public void checkForUpdate(UpdateResultCallback callback) {

        try {

            this.callback = callback;

            if (this.updateManager != null) {

                Task<AppUpdateInfo> appUpdateInfoTask = this.updateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(new UpdateInfoSuccessListener(this));
                appUpdateInfoTask.addOnFailureListener(new UpdateCheckFailureListener(this));

            }// if (updateManager != null)

        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTAppUpdateManager checkUpdate error :", ex, true);
            // A synchronous failure still gives the caller a single negative answer, matching what
            // the failure listener does for async failures.
            if (this.callback != null) {this.callback.onResult(false);}
        }// try-catch

    }// checkForUpdate

    public void requestUpdate() {

        try {

            Context context = this.contextRef.get();
            // The cast assumes the context is an Activity; if it is not, the ClassCastException
            // goes to the catch and is only logged.
            boolean isValid = context != null && !((Activity) context).isFinishing();
            if (!isValid) return;

            if (updateManager == null) {return;}

            // An earlier checkForUpdate whose result was positive is required before this point.
            if (updateInfo == null) {return;}

            // Start the flexible update flow; 818 is the request code of the result.
            updateManager.registerListener(installListener);
            updateManager.startUpdateFlowForResult(
                    updateInfo,
                    AppUpdateType.FLEXIBLE,
                    (Activity) context,
                    818);

        } catch (Exception ex) {ActivityLogger.logErrorReport("CTAppUpdateManager reqUpdate error :", ex, true);}

    }// requestUpdate

    /**
     * Called by the install listener once installation finishes, so install updates stop reaching
     * it.
     */
    public void unregisterListener() {

        try {
            if (updateManager != null && installListener != null) {
                updateManager.unregisterListener(installListener);
            }// if (updateManager != null && installListener != null)
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("CTAppUpdateManager unregisterInstallStateUpdatedListener error:", ex, true);
        }// try-catch
    }// unregisterListener


}// class AppUpdateHelper
