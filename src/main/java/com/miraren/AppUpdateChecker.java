/*
 * Resets stored preferences through CTPrefManager. The update and feed-run times become now, two
 * flags are set, the promotion time becomes 0, the other-banners time becomes the epoch string and
 * the group-joined flag becomes false. A throw is logged, and any writes after it are skipped.
 */
package com.miraren;

import com.miraren.preference.CTPrefManager;

public final class AppUpdateChecker {

    public static void updateLocalPrefs() {
        try {
            CTPrefManager ctPrefManager = new CTPrefManager();
            ctPrefManager.setPref(System.currentTimeMillis(), "CTAppUpdateTime");
            ctPrefManager.setPref(true, "CTReloadConfig");
            ctPrefManager.setPref(true, "AutoStartSettingDisplay");
            ctPrefManager.setPref(0L, "CTPromotionUpdateTime");
            ctPrefManager.setPref("1970-01-01 00:00:00", "CTOtherBannersUpdateTime");
            ctPrefManager.setPref(false, "has_joined_whatsapp_group");
            ctPrefManager.setPref(System.currentTimeMillis(), "lastGetOldFeedsRun");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTAppUpdateChecker updateLocalPrefs error:", e, true);
        }
    }
}
