package app.auth.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.miraren.AppUtils;
import com.miraren.auth.ui.LoginStepperActivity;

import app.dialog.AlertDialogHelper;

/** Dialog callback for the Google Play Services prompt */
public final class GooglePlayServicesPrompt implements AlertDialogHelper.DialogListener {

    private final LoginStepperActivity activity;

    public GooglePlayServicesPrompt(LoginStepperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Open the app details settings of Google Play Services
        try {
            // Any exception while opening the settings screen, such as no activity handling the
            // intent, falls back to a toast asking the user to enable the services manually.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI picks which app's details page the settings screen shows.
            intent.setData(Uri.parse("package:com.google.android.gms"));
            activity.startActivity(intent);
        } catch (Exception e) {
            AppUtils.showToast(activity, "Please enable Google Play Services in Settings", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onCancelClicked() {
        // Show message that Google Play Services is required
        AppUtils.showToast(activity, "Google Sign-In requires Google Play Services", Toast.LENGTH_SHORT);
    }

    @Override
    public void onDismiss() {
    }
}
