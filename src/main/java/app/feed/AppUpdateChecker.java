/*
 * Compares the installed app version with the one stored in preferences and then stores the
 * installed one. When nothing is stored yet, it flags the config for reload. When the version
 * differs, it updates the local preferences and the welcome-message time in the database. Any
 * failure is logged and the installed version is still stored, so the next run finds the versions
 * equal.
 */
package app.feed;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.VVPollApp;
import com.miraren.preference.CTPrefManager;

public final class AppUpdateChecker implements Runnable {
        @Override
        public void run() {
            String appVersion = String.valueOf(VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext()));
            try {
                CTPrefManager ctPrefManager = new CTPrefManager();
                String currentAppVersion = (String) ctPrefManager.getPref("", "CurrentAppVersion");

                if (currentAppVersion.isEmpty()) {
                    ctPrefManager.setPref(Boolean.TRUE, "CTReloadConfig");
                    ctPrefManager.setPref(appVersion, "CurrentAppVersion");
                } else if (!currentAppVersion.equalsIgnoreCase(appVersion)) {
                    ctPrefManager.setPref(appVersion, "CurrentAppVersion");
                    com.miraren.AppUpdateChecker.updateLocalPrefs();
                    // A failure here is logged on its own, and the version and local-preference
                    // updates made just before it stay in place.
                    try {
                        AppDatabase.getInstance().updateWelcomeMsgTime();
                    } catch (java.lang.Exception ex) {
                        ActivityLogger.logErrorReport("CTAppUpdateChecker updateWelcomeMessage error:", ex, true);
                    }
                }
            } catch (java.lang.Exception ex) {
                ActivityLogger.logErrorReport("CTAppUpdateChecker checkAppUpdate error:", ex, true);

                CTPrefManager ctPrefManager = new CTPrefManager();
                ctPrefManager.setPref(appVersion, "CurrentAppVersion");
            }
        }
    }
