/*
 * Success path of checkForUpdate. It decides whether a flexible update can start, and only in that
 * case stores the info that requestUpdate depends on. Either way, the saved callback receives one
 * answer.
 */
package app.store;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class UpdateInfoSuccessListener implements OnSuccessListener<AppUpdateInfo> {

    public final AppUpdateHelper helper;

    public UpdateInfoSuccessListener(AppUpdateHelper helper) {
        this.helper = helper;
    }// UpdateInfoSuccessListener

    @Override
    public void onSuccess(AppUpdateInfo result) {

        // Report whether a flexible update is available.

        boolean isUpdateAvailable =
                result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);

        // For example, an update that is available but only allows the immediate type counts as
        // unavailable, so updateInfo is not stored.
        if (isUpdateAvailable) {

            // It is never cleared on the negative path, so info from an earlier positive check
            // stays in place.
            this.helper.updateInfo = result;
            if (this.helper.callback != null) {this.helper.callback.onResult(true);}// if (this.helper.callback != null)

        } else {
            if (this.helper.callback != null) {this.helper.callback.onResult(false);}// if (this.helper.callback != null)
        }// if (isUpdateAvailable)

    }// onSuccess

}// class UpdateInfoSuccessListener
