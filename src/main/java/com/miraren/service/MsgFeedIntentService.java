/*
 * Runs one FeedUpdateWorker update on the IntentService worker thread for each start intent,
 * ignoring the intent's contents.
 */
package com.miraren.service;

import android.app.IntentService;
import android.content.Intent;

import app.config.FeedUpdateWorker;

public class MsgFeedIntentService extends IntentService {
    public MsgFeedIntentService() {
        super("Message Feed Service");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        new FeedUpdateWorker().performUpdate();
    }
}
