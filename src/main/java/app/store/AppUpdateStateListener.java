/*
 * Handles install-state updates from the flexible flow that AppUpdateHelper starts. When the
 * download finishes, it shows a restart dialog on the helper's activity, if that activity still
 * exists and is not finishing. Choosing "RESTART APP" leads to RestartCallback. When the state is
 * installed, it has the helper unregister this listener. Errors while building the dialog are
 * logged and do not propagate.
 */
package app.store;

import android.app.Activity;
import android.content.Context;

import com.miraren.ActivityLogger;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import app.dialog.AlertDialogHelper;

public final class AppUpdateStateListener implements InstallStateUpdatedListener {

    public final AppUpdateHelper helper;

    public AppUpdateStateListener(AppUpdateHelper helper) {
        this.helper = helper;
    }// AppUpdateStateListener

    @Override
    public void onStateUpdate(InstallState state) {

        if (state.installStatus() == InstallStatus.DOWNLOADING) {

            state.bytesDownloaded();
            state.totalBytesToDownload();
        } else if (state.installStatus() == InstallStatus.DOWNLOADED) {

            try {

                Context context = this.helper.contextRef.get();

                // This reads the same weak context as the helper does. A non-Activity context
                // would throw at the cast, and the outer catch would log it.
                boolean isValid = context != null && !((Activity) context).isFinishing();
                if (!isValid) {return;}

                AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);
                RestartCallback callback = new RestartCallback(this.helper);
                try {
                    // RestartCallback's onConfirm calls completeUpdate on the helper's manager.
                    alertDialogHelper.listener = callback;
                } catch (ClassCastException e) {
                    // Ignore
                }// try-catch
                alertDialogHelper.showAlert("", "Latest update downloaded successfully", "RESTART APP", "Cancel", false, false);

            } catch (Exception ex) {
                ActivityLogger.logErrorReport("CTAppUpdateManager launchRestartDialog error:", ex, true);
            }// try-catch

        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            // Installation is done, so no later states need handling.
            this.helper.unregisterListener();
        }// if (state.installStatus() == InstallStatus.DOWNLOADING)...else-if...else

    }// onStateUpdate

}// class AppUpdateStateListener
