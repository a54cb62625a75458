/*
 * Runs one personal feed refresh unless either message feed service is already running. It saves
 * the current profile, refreshes the config and downloads the member's feeds, then records
 * "ALARM_LAST_SCHEDULE"; any exception is logged.
 */
package app.config;

import androidx.core.app.MsgFeedJobIntentService;

import app.model.ProfileRepository;

import com.miraren.AppDatabase;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.service.MsgFeedIntentService;

public final class FeedScheduler {
    public static void runFeedUpdate() {
        try {
            if (VVPollApp.isServiceRunning(MsgFeedJobIntentService.class.getName()) || VVPollApp.isServiceRunning(MsgFeedIntentService.class.getName()))
                return;

            ProfileRepository profileRepository = ProfileRepository.getInstance();
            AppDatabase.getInstance().updateProfile(profileRepository.profile);
            AppConfigManager configManager= new AppConfigManager();
            configManager.refreshConfig();
            FeedDownloader feedDownloader = new FeedDownloader(VVPollApp.instance.getApplicationContext(), FeedScheduler.class.getSimpleName());
            feedDownloader.downloadMyFeeds();
            // Written only after every earlier step succeeds; an exception skips it.
            VVPollApp.setLongPref(System.currentTimeMillis(), "ALARM_LAST_SCHEDULE");
        } catch (Exception e) {
            ActivityLogger.logErrorReport(FeedScheduler.class.getSimpleName() + " onHandleIntent error:", e, true);
        }
    }
}
