package androidx.core.app;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.config.FeedUpdateWorker;

/**
 * The message feed update as job work (API 26 to 33, from MsgAlarmReceiver); the same work as
 * MsgFeedIntentService.
 */
public class MsgFeedJobIntentService extends JobIntentService {
    /** The job id the work is enqueued under. */
    public static final int JOB_ID = 1000;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        new FeedUpdateWorker().performUpdate();
    }
}
