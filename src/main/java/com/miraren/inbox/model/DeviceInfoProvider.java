package com.miraren.inbox.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.miraren.AppUtils;
import com.miraren.VVPollApp;

/**
 * Provides device and installation information.
 */
public final class DeviceInfoProvider {

    /**
     * Used for the device ID and installer lookups. The app version reads the global application
     * instance instead.
     */
    private final Context context;

    /**
     * Creates provider with context for system queries.
     *
     * @param context context for device info access
     */
    public DeviceInfoProvider(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Returns unique device identifier.
     *
     * @return Device ID string
     */
    @NonNull
    public final String getDeviceId() {
        return AppUtils.getDeviceId(context);
    }

    /**
     * Returns app installation source (e.g., "com.android.vending").
     *
     * @return Package name of app that installed this app, or an empty string
     */
    @NonNull
    public final String getAppInstallSource() {
        String installerPackageName;
        try {
            // Any failure here, such as the package not being found, is logged and gives an empty
            // string.
            installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (final Exception e) {
            AppUtils.logThrowableGlobal(e);
            return "";
        }
        // The installer is null when none was recorded, for example after an install over adb, so
        // this returns an empty string.
        if (installerPackageName == null) {
            return "";
        }
        return installerPackageName;
    }

    /**
     * Returns app version.
     *
     * @return App version number
     */
    public final double getAppVersion() {
        // Reads through the global application instance, not the context given to this provider.
        return VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext());
    }
}
