/*
 * Decides from the ALARM_LAST_SCHEDULE preference whether to store the current time as the new
 * schedule time and run a DeferredActivityTask with code 1 on the main executor.
 */
package app.feed;

import app.model.ConfigManager;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.album.DeferredActivityTask;
import com.miraren.inbox.MessageFeedActivity;

public final class AlarmScheduler implements Runnable {
    public final MessageFeedActivity activity;

    public AlarmScheduler(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        long lastAlarmTime = VVPollApp.prefs.getLong("ALARM_LAST_SCHEDULE", 0L);
        long timeDiff = AppUtils.minutesBetween(lastAlarmTime, System.currentTimeMillis());
        // Integer division, then plus 5: a scheduleInterval of 3600 gives a threshold of 65, and
        // an interval of 90 gives 1 + 5 = 6.
        long thresholdTime = (ConfigManager.getInstance().scheduleInterval / 60) + 5;
        // The task is skipped only when the gap is under the threshold and the stored time is not
        // later than now; a stored time in the future always triggers a run.
        if (!(timeDiff < thresholdTime && lastAlarmTime <= System.currentTimeMillis())) {
            VVPollApp.setLongPref(System.currentTimeMillis(), "ALARM_LAST_SCHEDULE");
            AppExecutors.getInstance().mainExecutor.execute(new DeferredActivityTask(activity, 1));
        }
    }
}
