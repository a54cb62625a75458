/*
 * Handles the dialog from PermissionHelper.showSettingsDialog: confirm shows a toast and opens
 * this app's system details settings screen; cancel shows a toast and reports denial only when the
 * helper has a callback; dismiss does nothing.
 */
package app.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import app.dialog.AlertDialogHelper;

import com.miraren.AppUtils;

//on accepting "showSettingsDialog"
public final class SettingsRedirectListener implements AlertDialogHelper.DialogListener {

    public final PermissionHelper helper;

    public SettingsRedirectListener(final PermissionHelper helper) {
        this.helper = helper;
    }

    /**
     * helper.context must be an Activity, because the settings screen is started for a result on
     * it.
     */
    @Override
    public final void onConfirm() {
        AppUtils.showToast(this.helper.context, "Please grant the required permissions.", Toast.LENGTH_LONG);
        //opening application settings
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package",this.helper.context.getPackageName(), null);
        intent.setData(uri);
        ((Activity)this.helper.context).startActivityForResult(intent, 287);
    }
    @Override
    public final void onCancelClicked() {
        // Read when the button is pressed, so a callback set on the helper after the dialog opened
        // is the one used.
        final PermissionHelper.Callback listener = this.helper.listener;
        if(listener != null) {
            AppUtils.showToast(this.helper.context, "Please grant the required permissions.", Toast.LENGTH_LONG);
            listener.onDenied();
        }
    }

    @Override
    public final void onDismiss() { }
}
