/*
 * Runs one full feed update cycle. It returns early while a feed update service is running, while
 * there is no config URL, after loading a missing config index, or after registering a missing
 * ClientID, so a fresh install needs several runs to reach the download steps. Once set up, it
 * processes pending alerts, clears future timestamps, downloads feed data, runs command messages,
 * prefetches images, saves the profile, cleans files, processes alerts again, and then syncs
 * profiles, config, personal feeds and contacts. settings holds the ProfileInfo shared by
 * performUpdate, registerClient and resetStaleTimestamps.
 */
package app.config;

import android.content.ContentValues;
import android.content.Intent;

import androidx.core.app.CTFeedUpdateJobIntentService;

import app.feed.PositionCallback;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.CommunityChangeRequest;
import app.network.VolleyManager;
import app.permissions.PermissionHelper;

import com.miraren.AppConstants;
import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.CTFileUtils;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.auth.ContactsRegSync;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;
import com.miraren.profile.ProfileApi;
import com.miraren.service.CTFeedUpdateIntentService;
import com.miraren.sync.ProfileSyncer;

import java.util.ArrayList;

public final class FeedUpdateWorker implements PositionCallback {
    /**
     * Null after either constructor; registerClient and resetStaleTimestamps cast it to
     * ProfileInfo, so performUpdate must load it before calling them.
     */
    public Object settings;

    public FeedUpdateWorker() {
        settings = null;
    }

    public FeedUpdateWorker(int ignored) {}

    public void performUpdate() {
        try {
            // Stamped before any early return, so every invocation is recorded even when it does
            // nothing.
            VVPollApp.setLongPref(System.currentTimeMillis(), "ALARM_LAST_SCHEDULE");

            if (VVPollApp.isServiceRunning(CTFeedUpdateJobIntentService.class.getName()) || VVPollApp.isServiceRunning(CTFeedUpdateIntentService.class.getName()))
                return;

            if (VVPollApp.getConfigUrl().length() == 0)
                return;

            long currentTimeMillis = System.currentTimeMillis();
            ConfigManager configManager=ConfigManager.getInstance();

            // Only the config load happens on this run; the rest waits for a later run that finds
            // the index present.
            if (configManager.config.Index.length() == 0) {
                new AppConfigManager().loadConfig();
                return;
            }

            settings = ProfileRepository.getInstance().getProfile();
            if (((ProfileInfo)settings).ClientID == 0L) {
                registerClient();
                return;
            }

            FeedDownloader feedDownloader = new FeedDownloader(VVPollApp.instance.getApplicationContext(), FeedUpdateWorker.class.getSimpleName());
            // Called once here for alerts already stored, and again after the downloads for alerts
            // they added.
            processAlerts(feedDownloader);
            resetStaleTimestamps(currentTimeMillis);

            try {
                feedDownloader.feedApi.downloadFeedData(FeedUpdateWorker.class.getSimpleName());
                FeedDownloader.processFeedCommands();
                feedDownloader.downloadFeedImages();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTFeedDownloader DownloadFeeds error:", e, true);
            }

            settings = ProfileRepository.getInstance().getProfile();

            ProfileRepository.getInstance().saveProfile((ProfileInfo)settings);
            CTFileUtils.cleanUserEdits();
            CTFileUtils.cleanPersistentCache(VVPollApp.instance.getApplicationContext());

            processAlerts(feedDownloader);

            ProfileSyncer profileSyncer=new ProfileSyncer();
            // Profiles are synced at most about once a day, when ProfilesUpdateCheck is at least
            // one day old.
            if(!VVPollApp.isStopNative()
                && AppUtils.daysBetween(profileSyncer.profileSettings.ProfilesUpdateCheck, System.currentTimeMillis()) >= 1L) {
                profileSyncer.syncProfile();
                settings = ProfileRepository.getInstance().getProfile();
            }

            ProfileRepository.getInstance().saveProfile((ProfileInfo)settings);

            AppConfigManager appConfigManager= new AppConfigManager();
            appConfigManager.refreshConfig();

            feedDownloader.downloadMyFeeds();

            PermissionHelper permissionHelper=new PermissionHelper(VVPollApp.instance.getApplicationContext());
            if(permissionHelper.hasContactsPermissions()) {
                ContactsRegSync regSync = new ContactsRegSync(VVPollApp.instance.getApplicationContext(), null);
                regSync.syncRegToVerify(true);
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport("Message Feed Service onHandleIntent error:", e, true);
        }
    }

    /**
     * Generates a ClientID from the community ID and, unless native calls are stopped, requests
     * and parses a ServerID, then saves the profile. A later run then finds a non-zero ClientID
     * and continues past registration.
     */
    public void registerClient() {
        ConfigManager configManager=ConfigManager.getInstance();
        ((ProfileInfo)settings).ClientID = AppUtils.generateUniqueId(configManager.config.CommunityID);

        if (!VVPollApp.isStopNative()) {
            CommunityChangeRequest communityChangeRequest = new CommunityChangeRequest();
            String changedUrl = communityChangeRequest.requestServerId(configManager.config.V1ApiUrl);
            ((ProfileInfo)settings).ServerID = CommunityChangeRequest.parseServerId(changedUrl);
        }
        ProfileRepository.getInstance().saveProfile((ProfileInfo)settings);
    }

    /**
     * Any check timestamp later than the given time is reset to 0; OldMsgChecked set an hour ahead
     * of now becomes 0. CleanUpStartTime is instead reset when daysBetween from the given time to
     * it exceeds 2.
     */
    public void resetStaleTimestamps(long time) {
        if (((ProfileInfo)settings).OldMsgChecked > time)
            ((ProfileInfo)settings).OldMsgChecked = 0L;

        if (((ProfileInfo)settings).TableCleanUpCheck > time)
            ((ProfileInfo)settings).TableCleanUpCheck = 0L;

        if (((ProfileInfo)settings).ConfigUpdateCheck > time)
            ((ProfileInfo)settings).ConfigUpdateCheck = 0L;

        if (((ProfileInfo)settings).RelativesProfilesCheck > time)
            ((ProfileInfo)settings).RelativesProfilesCheck = 0L;

        if (((ProfileInfo)settings).ProfilesUpdateCheck > time)
            ((ProfileInfo)settings).ProfilesUpdateCheck = 0L;

        if (AppUtils.daysBetween(time, ((ProfileInfo)settings).CleanUpStartTime) > 2L)
            ((ProfileInfo)settings).CleanUpStartTime = 0L;

        if (((ProfileInfo)settings).AppUpdateCheck > time)
            ((ProfileInfo)settings).AppUpdateCheck = 0L;

        if (((ProfileInfo)settings).LastAdvtDisplay > time)
            ((ProfileInfo)settings).LastAdvtDisplay = 0L;
    }

    /**
     * Returns without doing anything while requests tagged with this downloader's tag are still
     * queued. Every message returned for notifying is marked IsAlertProcessed whether or not a
     * notification is shown. The refresh broadcast is sent after notifications go out, or when
     * alerts existed but all were skipped; it is not sent when there were none or on error.
     */
    public static void processAlerts(FeedDownloader feedDownloader) {
        try {
            if (!VolleyManager.getInstance().isQueueEmpty(feedDownloader.tag)) {
                return;
            }
            ArrayList<Feed> alertMessageList = AppDatabase.getInstance().getFeedsToNotify();
            ArrayList<Feed> todoList = new ArrayList<>();
            CTPrefManager fcmPref = new CTPrefManager("CTFcmSettings");
            String Titles = fcmPref.getPref("", "Titles");
            String IDs = fcmPref.getPref("", "IDs");

            for (Feed aFeedMsg : alertMessageList) {
                if (aFeedMsg.IsShowNotification) {
                    if (!containsId(IDs, String.valueOf(aFeedMsg.MessageID))) {
                        // The leading ';' lets the first entry match: with Titles "News;Sale;",
                        // the title "Sale" is found as ";Sale;" and skipped. Empty titles are
                        // never filtered by title.
                        if (aFeedMsg.Title.length() == 0 || !(";" + Titles).contains(";" + aFeedMsg.Title + ";")) {
                            FeedDownloader.recordNotifiedTitle(fcmPref, aFeedMsg.Title, String.valueOf(aFeedMsg.MessageID));
                            todoList.add(aFeedMsg);
                        }
                    }
                }

                ContentValues updValues = new ContentValues();
                updValues.put("IsAlertProcessed", 1);
                AppDatabase.getInstance().updateFeed(aFeedMsg.MessageID, updValues);
            }

            if (todoList.size() > 0) {
                for (Feed msg : todoList) {
                    // Poster name and image are fetched before notifying, so profile posts show
                    // the poster's details; a null profile keeps the stored values.
                    if (msg.PostedByProfileID > 0L) {
                        ProfileApi profileApi=new ProfileApi(msg.PostedByProfileID);
                        GetJSONResponseHelper.BasicFeedProfile basicFeedProfile = profileApi.fetchBasicFeedProfile(true);
                        if (basicFeedProfile != null) {
                            msg.PersonName = basicFeedProfile.PersonName;
                            msg.PersonNameNative = basicFeedProfile.PersonNameNative;
                            msg.PersonImageUrl = basicFeedProfile.PersonImageUrl;
                        }
                    }
                }
                feedDownloader.sendFeedNotifications(todoList);
            }
            else if(alertMessageList.size()<=0) {
                return;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTFeedDownloader processAlert error:", e, true);
            return;
        }

        VVPollApp.instance.setRefreshDb(true);
        Intent feedIntent = new Intent(AppConstants.FEED_REFRESH_ACTION);
        feedIntent.setPackage(VVPollApp.instance.getPackageName());

        VVPollApp.instance.getApplicationContext().sendBroadcast(feedIntent);
    }

    /**
     * Accepts a match only when no digit touches either end, so "12" is not found inside "112" or
     * "123". Example: in "112;12;" the hit at index 1 follows '1' and is rejected, and the hit at
     * index 4 follows ';' and precedes ';', so it returns true.
     */
    private static boolean containsId(String ids, String id) {
        int i = ids.indexOf(id);
        while (i >= 0) {
            int end = i + id.length();
            boolean startOk = i == 0 || !Character.isDigit(ids.charAt(i - 1));
            boolean endOk = end == ids.length() || !Character.isDigit(ids.charAt(end));
            if (startOk && endOk) return true;
            i = ids.indexOf(id, i + 1);
        }
        return false;
    }

    @Override
    public void onPositionChanged(int newPosition) {

    }
}
