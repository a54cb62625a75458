package com.miraren.service;

import android.app.IntentService;
import android.content.Intent;

import app.config.FeedScheduler;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class CTSyncDataIntentService extends IntentService {

    public CTSyncDataIntentService() {
        super("CTFeedUpdate IntentService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // Runs the data sync on the service's worker thread. The intent is not read.
        FeedScheduler.runFeedUpdate();
    }
}
