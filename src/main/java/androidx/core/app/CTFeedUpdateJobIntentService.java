package androidx.core.app;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.config.FeedScheduler;

/**
 * The feed update as job work; the same work as CTFeedUpdateIntentService.
 */
public class CTFeedUpdateJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        FeedScheduler.runFeedUpdate();
    }
}
