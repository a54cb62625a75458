package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.miraren.Background.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import androidx.core.app.JobIntentService;
import androidx.core.app.MsgFeedJobIntentService;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miraren.imgpicker.WebViewActivityKT;
import com.miraren.service.CTFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The periodic feed sync, from the alarm the app schedules. */
@RunWith(AppTestRunner.class)
public class FeedSyncTest {
    @Test
    public void theAlarmSyncsTheFeedAndNotifiesItsNewMessages() throws Exception {
        StubServer server = StubServer.start();
        joinedCommunity();
        VVPollApp.instance.scheduleAlarmReceiver(60000);
        alarmFires(); // loads the community's config
        alarmFires(); // registers the device
        alarmFires(); // downloads the feed; its old messages count as read
        server.postFeed(101, "Samaj meeting on Sunday", "At the samaj hall, 10 am.");
        int before = server.log().size();
        alarmFires();
        String calls = server.log().subList(before, server.log().size()).toString();
        assertTrue(calls, calls.contains("GetFeed"));
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).extras.toString(), shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Samaj meeting on Sunday"));
    }
}
