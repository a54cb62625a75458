/*
 * Handles the community-info lookup started from the language selection screen. A null response or
 * a status other than 1 only dismisses the progress indicator. Otherwise the response becomes the
 * joined community: the config manager is reset and the message language set. Then the join time
 * and settings flag are stored, referrer values cleared, and the id, names and config URL saved
 * before the message feed opens. A failure inside the try block is logged and still dismisses
 * progress.
 */
package com.miraren;

import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;

import app.model.ConfigManager;
import app.model.SiteMap;
import app.share.RatePromptHelper;

public final class JoinCommunityCallback implements CommunityInfoFetcher.CommunityInfoCallback {

    public final SelectLangActivity activity;

    public JoinCommunityCallback(SelectLangActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(GetJSONResponseHelper.GetCommunityInfoResponse response) {
        if (response == null || response.Status != 1) {
            activity.dismissProgress();
        } else {
            SiteMap site = new SiteMap();
            site.ID = response.ID;
            site.Name = response.Name;
            site.NativeName = response.NativeName;
            site.BasePath = response.BasePath;
            // This step and the next run before the try, so exceptions from them are not caught by
            // its handler.
            ConfigManager.instance = new ConfigManager();
            VVPollApp.setMsgLang(ConfigManager.getInstance().config.DefaultLanguage);
            try {
                CTPrefManager ctPref = new CTPrefManager();
                // Stored as epoch milliseconds from the system clock.
                ctPref.setPref(System.currentTimeMillis(), "communityJoinTime");
                ctPref.setPref(Boolean.TRUE, "AutoStartSettingDisplay");
                VVPollApp.instance.getClass();

                VVPollApp.setReferrerCid("");
                VVPollApp.instance.getClass();

                VVPollApp.setReferrerDirectCid("");
                VVPollApp.instance.getClass();

                VVPollApp.setReferrerPath("");
                VVPollApp.instance.getClass();

                VVPollApp.setMyCid(site.ID);
                RatePromptHelper.resetRatePrefs();
                VVPollApp.instance.getClass();

                VVPollApp.setLongPref(System.currentTimeMillis(), "PrefLastLocalFileSync");
                VVPollApp.setCommName(site.Name);
                String commNativeName = site.NativeName;
                // A null NativeName throws into the catch below, skipping navigation. An empty
                // one keeps the stored native name.
                if (commNativeName.length() > 0) {
                    VVPollApp.setCommNativeName(site.NativeName);
                }
                // For a BasePath of "data/comm/" the config URL becomes "data/comm/Config.json",
                // so BasePath must end with its own separator.
                String configUrl = site.BasePath + "Config.json";
                VVPollApp.setConfigUrl(configUrl);
                AppUtils.createDefaultNotificationChannel(activity);
                activity.dismissProgress();
                CTNavigation.openMessageFeedClearTop(activity, 1,"select_comm_direct");
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("SelectLangActivity joinCommunity error:", ex, true);
                activity.dismissProgress();
            }
        }
    }

}
