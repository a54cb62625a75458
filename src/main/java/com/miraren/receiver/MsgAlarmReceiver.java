/*
 * Starts the message feed update when its alarm broadcast arrives, picking the mechanism by
 * Android version. Below API 26 it starts MsgFeedIntentService directly. From API 26 through 33 it
 * enqueues the work on MsgFeedJobIntentService. On API 34 and later neither branch runs, so the
 * broadcast starts nothing.
 */
package com.miraren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.MsgFeedJobIntentService;

import com.miraren.ActivityLogger;
import com.miraren.service.MsgFeedIntentService;

public class MsgAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < 34) {
                //api 26 onwards
                Intent jobIntent = new Intent(context, MsgFeedJobIntentService.class);
                // Enqueue failures are caught here with their own message, so they are told apart
                // from other errors in onReceive.
                try {
                    JobIntentService.enqueueWork(context, MsgFeedJobIntentService.class, MsgFeedJobIntentService.JOB_ID, jobIntent);
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("MsgFeedJobIntentService enqueueWork error:", e, true);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                //until api 25
                context.startService(new Intent(context, MsgFeedIntentService.class));
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MsgAlarmReceiver onReceive error:", ex, true);
        }
    }
}
