/*
 * Small working replacement for the Play install referrer library's listener
 * (com.android.installreferrer is not served to this build). Written from the app's callers.
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    /** 0 = connected; 1 = service disconnected; 2 = service unavailable; 3 = developer error; 4 = permission error. */
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
