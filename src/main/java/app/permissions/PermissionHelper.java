package app.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.DrawableRes;

import app.dialog.AlertDialogHelper;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Android Marshmallow OS introduced new runtime permission model which requires developer
 * action to handle cases such as unnecessary permissions requests, denial, permanent denial...
 * </p>
 */
public final class PermissionHelper {

    /**
     * Cast to Activity when requesting, checking rationale or opening settings, so those paths
     * need an Activity context.
     */
    public final Context context;
    public Callback listener;
    public AlertDialogHelper dialog;

    /**
     * When true, a denial calls onRetry instead of showing the rationale dialog again. Nothing in
     * this class resets it to false, so it also affects later requests made through the same
     * helper.
     */
    public boolean storageOnly = false;
    /**
     * isPermissionBlocked returns this value when no permission in the list has a saved denial
     * flag.
     */
    public boolean hasRequested = false;
    /**
     * Set by requestStorage and never reset here. When storageOnly is true and a permission is
     * permanently denied, this flag decides between the settings dialog and onDenied.
     */
    public boolean storageRequested = false;
    /**
     * Evaluated once at class load. The dialogs compare labels against this exact text, so storage
     * requests must pass this constant.
     */
    public static final String storageLabel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "Photos and videos" : "Storage";

    /**
     * Interface of listener which will be triggered after a permission request.
     */
    public interface Callback {
        void onAllowed();
        void onDenied();
        void onRetry();
    }

    /**
     * Constructor with default parameters
     *
     * @param context The application context
     */
    public PermissionHelper(Context context) { this.context = context; }

    /**
     * Constructor with parameters
     *
     * @param context The application context
     * @param listener The callback listener
     */
    public PermissionHelper(Context context, Callback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Checks if Notifications is on or not.
     *
     * @return true if the 'Notifications' option in OS is allowed for the app, otherwise false
     */
    @SuppressLint("InlinedApi")
    public final boolean hasNotificationPermission() {
        // Below API 33 no runtime permission exists for notifications, so this reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasAllPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        return true;
    }

    /**
     * Checks if Contacts permission is granted or not.
     *
     * @return true if the 'Contacts' option in OS is allowed for the app, otherwise false
     */
    public final boolean hasContactsPermissions() {
        return hasAllPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Checks if Storage permission is granted or not.
     *
     * @return true if the 'Storage' option in OS is allowed for the app, otherwise false
     */
    public final boolean hasStoragePermission() {
        @SuppressLint("InlinedApi")
        boolean hasPermission;
        // The permissions checked here must match the list built in requestStorage, or the granted
        // shortcut and the request would disagree.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            hasPermission = hasAllPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            hasPermission = hasAllPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            hasPermission = hasAllPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return hasPermission;
    }

    /**
     * Checks if all necessary permissions are granted or not.
     *
     * @param permissions The list of permissions which will be checked
     * @return true if all permissions are granted, otherwise false
     */
    public final boolean hasAllPermissions(final String... permissions) {
        // All permissions must be granted. An empty list returns true.
        for(String s : permissions){
            if(androidx.core.content.ContextCompat.checkSelfPermission(this.context, s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the permissions in the list count as blocked.
     * Returns false as soon as one of them has its saved flag set,
     * otherwise the value of {@code hasRequested}.
     *
     * @param permissions The list of permissions which will be checked
     * @return true if the permission is blocked, otherwise false
     */
    public final boolean isPermissionBlocked(final String... permissions) {
        for (final String permission:permissions) {
            if(VVPollApp.prefs.getBoolean(permission, false)) return false;
        }
        return this.hasRequested;
    }

    /**
     * Checks if any resource permission in the list should show a rationale dialog.
     *
     * @param permissions The list of permissions which will be checked
     * @return true if the app should show a rationale dialog, otherwise false
     */
    public final boolean shouldShowRationale(final String... permissions) {
        // Returns true as soon as any permission needs a rationale. An empty list returns false.
        for(String permission: permissions) {
            if(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context,permission)){
                return true;
            }
        }
        return false;
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Requests Storage (aka External Storage) permissions.
     * After done permissions checking, appropriate callback will be invoked.
     *
     * @see Callback
     */
    public final void requestStorage() {
        // With no listener, the granted shortcut is skipped, and the rationale or request flow
        // runs even though the permission is already held.
        if (hasStoragePermission() && this.listener != null) {
            this.listener.onAllowed(); return;
        }

        this.storageRequested = true;
        // From API 29 on, or for non-members, denials go to onRetry instead of showing the
        // rationale dialog again.
        this.storageOnly = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !AppUtils.isActiveMember();
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        final String label = storageLabel;

        // If the permission is blocked or needs a rationale, our own dialog runs first, and its OK
        // button leads to the system request.
        if (this.isPermissionBlocked(permissions) || this.shouldShowRationale(permissions)) {
            showRationaleDialog(label, permissions);
        } else {
            this.requestPermissions(label, permissions);
        }
    }

    /**
     * Requests Contacts permissions.
     * After done permissions checking, appropriate callback will be invoked.
     *
     * @see Callback
     */
    public final void requestContacts() {
        //dont ask permission, if user is not a Member
        if(!AppUtils.isActiveMember()) return;

        if (hasContactsPermissions()  && this.listener != null) {
            this.listener.onAllowed(); return;
        }
        //-------------------------------------------------------------
        final String[] permissions = { Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS };
        final String label = "Contacts";
        if (this.isPermissionBlocked(permissions) || this.shouldShowRationale(permissions)) {
            showRationaleDialog(label, permissions);
        } else {
            this.requestPermissions(label, permissions);
        }
    }

    /**
     * Requests Microphone permissions.
     * After done permissions checking, appropriate callback will be invoked.
     *
     * @see Callback
     */
    public final void requestMicrophone() {
        if (hasAllPermissions(Manifest.permission.RECORD_AUDIO) && this.listener != null) {
            this.listener.onAllowed(); return;
        }
        //-------------------------------------------------------------
        this.storageOnly = true;
        final String[] permissions = { Manifest.permission.RECORD_AUDIO };
        final String label = "Microphone";
        if (this.isPermissionBlocked(permissions) || this.shouldShowRationale(permissions)) {
            this.showRationaleDialog(label, permissions);
        } else {
            this.requestPermissions(label, permissions);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------------------------
    //show permission Settings dialog asking user to enable permissions from application settings
    public static void showSettingsDialog(final PermissionHelper allowedPermissions, final String label) {
        allowedPermissions.dialog = new AlertDialogHelper(allowedPermissions.context);
        allowedPermissions.dialog.cancelable = false;

        final SettingsRedirectListener listener = new SettingsRedirectListener(allowedPermissions);
        try {
            allowedPermissions.dialog.listener = listener;
        } catch (final ClassCastException ignored) { }

        String title = "", message = "";
        @DrawableRes int resId = R.drawable.ic_bell;
        //--------------------------------------------------------------
        if(label.equalsIgnoreCase(storageLabel)){
            title = "Allow Media for\n" + AppUtils.getAppName(allowedPermissions.context);
            message = "To view and send media, allow " + AppUtils.getAppName(allowedPermissions.context) +
                    " access to your device's photos, media and files.";
            resId = R.drawable.ic_folder;
        //--------------------------------------------------------------
        } else if(label.equalsIgnoreCase("Phone")){
            message = "To make a call, allow " + AppUtils.getAppName(allowedPermissions.context) +
                    " access to your Phone.";
            resId = R.drawable.ic_bell;
        //--------------------------------------------------------------
        } else if (label.equalsIgnoreCase("Contacts")) {
            title = "Allow Contacts for\n" + AppUtils.getAppName(allowedPermissions.context);
            message = "To help you connect with friends and family, allow " +
                AppUtils.getAppName(allowedPermissions.context) + " access to your contacts.";
            resId = R.drawable.ic_contacts;
        //--------------------------------------------------------------
        } else if (label.equalsIgnoreCase("Microphone")) {
            title = "Allow Voice Record for\n" + AppUtils.getAppName(allowedPermissions.context);
            message = "To search profiles, allow " + AppUtils.getAppName(allowedPermissions.context) +
                " access to your microphone.";
            resId = R.drawable.ic_microphone;
        //--------------------------------------------------------------
        } else if (label.equalsIgnoreCase("Notifications")) {
            title = "Turn on notifications for\n" + AppUtils.getAppName(allowedPermissions.context);
            message = "Allow " + AppUtils.getAppName(allowedPermissions.context)+
                    " to send you notifications to stay connected with friends and family.";
            resId = R.drawable.ic_bell;
        //--------------------------------------------------------------
        }
        // The label is inserted as given, e.g. "Microphone" gives: turn "Microphone" on.
        message += "\n\nTap Settings > Permissions, and turn \"" + label + "\" on.";
        allowedPermissions.dialog.showPermissionRationale(title, message, "SETTINGS", true, resId);
    }

    // launches the permission request process. The permissions will be requested
    // and the callback will be called with either grant or error
    public final void requestPermissions(final String permissionLabel, final String... permissions) {
        // onSameThread makes Dexter deliver results on the thread that called check().
        Dexter.withActivity((Activity) this.context).withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public final void onPermissionsChecked(final MultiplePermissionsReport report) {
                        // The listener is read when the result arrives, so a listener swapped
                        // after the request is the one called.
                        final Callback listener = PermissionHelper.this.listener;
                        //loop through granted permissions
                        for (final PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
                            //clearing the saved flag for this permission
                            VVPollApp.setBooleanPref(response.getPermissionName(), false);
                            trackPermissionResult(PermissionHelper.this,response.getPermissionName(), true, true);
                        }
                        //if all permissions were allowed
                        if (report.areAllPermissionsGranted()) {
                            if (listener != null) listener.onAllowed();
                            return;
                        }

                        // appropriately dealing with each denied permission
                        final List<String> deniedList = new ArrayList<>();
                        final List<String> permanentDeniedList = new ArrayList<>();
                        //loop through denied permissions
                        for (final PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
                            //no rationale to show now, but the permission was denied before
                            final boolean rationaleShown = !shouldShowRationale(response.getPermissionName()) &&
                                    VVPollApp.prefs.getBoolean(response.getPermissionName(), false);
                            //permission denied permanently
                            if (response.isPermanentlyDenied() && rationaleShown) {
                                permanentDeniedList.add(response.getPermissionName());
                                trackPermissionResult(PermissionHelper.this,response.getPermissionName(), false, false);
                            //permission denied but permission dialog can appear again to user, ask again
                            } else {
                                //saving the flag that this permission was denied
                                VVPollApp.setBooleanPref(response.getPermissionName(), true);
                                deniedList.add(response.getPermissionName());
                                trackPermissionResult(PermissionHelper.this,response.getPermissionName(), false, true);
                            }
                        }
                        // send to callback
                        if(deniedList.size() > 0) {
                            //ask again for allowing these permissions
                            if(!storageOnly) showRationaleDialog(permissionLabel, permissions);
                            if(storageOnly && listener != null) listener.onRetry();
                        } else if(permanentDeniedList.size() > 0) {
                            // A microphone request gets the settings dialog here if requestStorage
                            // ran earlier on this helper, because storageRequested stays true.
                            if(storageOnly) {
                                if (storageRequested) showSettingsDialog(PermissionHelper.this, permissionLabel);
                                else if(listener != null) listener.onDenied();
                            } else {
                                showSettingsDialog(PermissionHelper.this, permissionLabel);
                            }
                        }
                    }

                    @Override
                    public final void onPermissionRationaleShouldBeShown(
                            final List<PermissionRequest> permissions, final PermissionToken token) { token.continuePermissionRequest(); }
                })
                .withErrorListener(new PermissionErrorListener())
                .onSameThread()
                .check();
    }

    /**
     * OK requests the permissions again. Cancel calls onDenied, or onRetry when storageOnly is
     * true, and does nothing if there is no listener.
     */
    public final void showRationaleDialog(final String permissionLabel, final String... permissions) {
        this.dialog = new AlertDialogHelper(this.context);
        this.dialog.cancelable = false;

        final AlertDialogHelper.DialogListener listener = new AlertDialogHelper.DialogListener() {
            @Override
            public final void onConfirm() { requestPermissions(permissionLabel,permissions); }
            @Override
            public final void onCancelClicked() {
                if(!PermissionHelper.this.storageOnly && PermissionHelper.this.listener != null) {
                    PermissionHelper.this.listener.onDenied();
                }
                if(PermissionHelper.this.storageOnly && PermissionHelper.this.listener != null) {
                    PermissionHelper.this.listener.onRetry();
                }
            }
            @Override
            public final void onDismiss() { }
        };
        try {
            this.dialog.listener = listener;
        } catch (final ClassCastException ignored) { }

        String title = "", message = "";
        @DrawableRes int resId = R.drawable.ic_bell;
        //--------------------------------------------------------------
        if(permissionLabel.equalsIgnoreCase(storageLabel)){
            title = "Allow Media for\n" + AppUtils.getAppName(PermissionHelper.this.context);
            message = "To view and send media, allow " + AppUtils.getAppName(PermissionHelper.this.context) +
                    " access to your device's photos, media and files.";
            resId = R.drawable.ic_folder;
        //--------------------------------------------------------------
        } else if(permissionLabel.equalsIgnoreCase("Phone")){
            message = "To make a call, allow " + AppUtils.getAppName(PermissionHelper.this.context) +
                    " access to your Phone.";
            resId = R.drawable.ic_bell;
        //--------------------------------------------------------------
        } else if (permissionLabel.equalsIgnoreCase("Contacts")) {
            title = "Allow Contacts for\n" + AppUtils.getAppName(PermissionHelper.this.context);
            message = "To help you connect with friends and family, allow " +
                AppUtils.getAppName(PermissionHelper.this.context) + " access to your contacts.";
            resId = R.drawable.ic_contacts;
        //--------------------------------------------------------------
        } else if (permissionLabel.equalsIgnoreCase("Microphone")) {
            title = "Allow Voice Record for\n" + AppUtils.getAppName(PermissionHelper.this.context);
            message = "To search profiles, allow " + AppUtils.getAppName(PermissionHelper.this.context) +
                " access to your microphone.";
            resId = R.drawable.ic_microphone;
        //--------------------------------------------------------------
        } else if (permissionLabel.equalsIgnoreCase("Notifications")) {
            title = "Turn on notifications for\n" + AppUtils.getAppName(PermissionHelper.this.context);
            message = "Allow " + AppUtils.getAppName(PermissionHelper.this.context)+
                    " to send you notifications to stay connected with friends and family.";
            resId = R.drawable.ic_bell;
        //--------------------------------------------------------------
        }
        // Unlike the settings dialog, this one tells the user to allow the permission on the
        // system prompt that follows.
        message += "\n\nTap ALLOW on next screen.";
        this.dialog.showPermissionRationale(title, message, "OK", PermissionHelper.this.storageOnly, resId);
    }

    // event tracking
    public static void trackPermissionResult(
            final PermissionHelper permissionHelper, final String
            requestedPermission, final boolean allow, final boolean permanentAllow
    ) {
        // Granted permissions are logged as true/true and retryable denials as false/true. Only a
        // permanent denial sends permanent_allow "false".
        final HashMap<String, String> map = new HashMap<>();
        //"true" or "false"
        map.put("allow", allow ? "true" : "false");
        map.put("permanent_allow", permanentAllow ? "true" : "false");
        map.put("type",  requestedPermission);
        ActivityLogger.logUserActivity("ct_permission",map, false, false);
    }
}
