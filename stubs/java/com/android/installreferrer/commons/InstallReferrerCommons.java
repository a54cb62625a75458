/*
 * Small working replacement for the Play install referrer library's log helper
 * (com.android.installreferrer is not served to this build).
 */
package com.android.installreferrer.commons;

import android.util.Log;

public final class InstallReferrerCommons {
    private static final String TAG = "InstallReferrerClient";

    private InstallReferrerCommons() {
    }

    public static void logVerbose(String message) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, message);
        }
    }

    public static void logWarn(String message) {
        if (Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, message);
        }
    }
}
