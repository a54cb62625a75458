/*
 * Handles the answer to a dialog about switching community. On confirm it wipes every database
 * table and copies the chosen SiteMap's id, names and base path into a community-info response,
 * which it applies. It then resets session, timestamp, banner and message prefs before opening the
 * message feed. Cancel only returns to the feed with the back stack cleared.
 */
package com.miraren;

import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;

import app.model.SiteMap;
import app.dialog.AlertDialogHelper;

public final class CommunityChangeDialogListener implements AlertDialogHelper.DialogListener {
    public final CommClassificationActivity activity;
    public final SiteMap communityInfo;

    public CommunityChangeDialogListener(CommClassificationActivity activity, SiteMap communityInfo) {
        this.activity = activity;
        this.communityInfo = communityInfo;
    }

    @Override
    public final void onConfirm() {
        AppDatabase.getInstance().deleteAllTables();
        GetJSONResponseHelper obj = new GetJSONResponseHelper();
        // GetCommunityInfoResponse is an inner class, so an instance of GetJSONResponseHelper is
        // needed to create it.
        GetJSONResponseHelper.GetCommunityInfoResponse resObj = obj.new GetCommunityInfoResponse();
        resObj.ID = communityInfo.ID;
        resObj.Name = communityInfo.Name;
        resObj.NativeName = communityInfo.NativeName;
        resObj.BasePath = communityInfo.BasePath;
        AppUtils.updateNewCommunityDetails(activity.activity, resObj);
        // Stored times here and below are set back to zero, or to the 1970 epoch start, the
        // earliest value in that text format.
        VVPollApp.instance.setLongPref(0L, "LastMobileVerificationCancelled");
        VVPollApp.instance.setGamesIndexFileTime(0L);
        VVPollApp.instance.getSessionPrefs().clearSession();
        CTPrefManager pref = new CTPrefManager();
        pref.setLastMsgId("");
        pref.setSkippedFeedId(0L);
        pref.setPref(0L, "CTPromotionUpdateTime");
        pref.setPref("1970-01-01 00:00:00", "CTOtherBannersUpdateTime");
        pref.setPref(Boolean.FALSE, "has_joined_whatsapp_group");
        // Clear the set of top banner videos
        try {
            // An empty set replaces the stored one; apply writes in the background, and a failure
            // is only logged, so the resets after it still run.
            android.content.SharedPreferences.Editor editor = pref.prefs.edit();
            editor.putStringSet("CTFeedTopBannerVideos", new java.util.HashSet<>());
            editor.apply();
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }
        // Clear scroll banner prefs
        try {
            // This separate try block keeps a failure here from skipping the referrer reset and
            // the feed launch below.
            CTPrefManager clr = new CTPrefManager();
            clr.setPref("", "banner_sort_order_last_date");
            clr.setPref("", "banner_rotation_reset_date");
            clr.setPref(0, "fullscroll_group_rotation");
            clr.setPref(0, "fullscroll_group_count");
            clr.setPref("", "last_other_banners_response");
            clr.setPref("", "banner_clicks");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BannerRepository clearScrollBannerPrefs error:", e, true);
        }
        VVPollApp.instance.setStringPref("ReferrerCommLang", "");
        // Records the current time as the last local file sync.
        VVPollApp.instance.setLongPref(System.currentTimeMillis(), "PrefLastLocalFileSync");
        CommClassificationActivity.openMessageFeed(activity.activity, "change_comm_no");
    }

    @Override
    public final void onDismiss() {

    }

    @Override
    public final void onCancelClicked() {
        // Nothing is reset on cancel; only the feed is reopened.
        CTNavigation.openMessageFeedClearTop(activity.activity, 1, "change_comm_no");
    }

}
