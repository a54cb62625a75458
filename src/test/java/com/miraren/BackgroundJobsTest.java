package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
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
import com.miraren.service.CTFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The background jobs, each started the way the phone starts it, against the server replacement. */
@RunWith(AppTestRunner.class)
public class BackgroundJobsTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The prefs the community choice leaves behind for community 101 of the server's seed. */
    private static void joinedCommunity() {
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setMyCid(101);
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
    }

    /** Fires the alarm the app scheduled, as the alarm manager does on an API 33 phone, and runs the job it enqueued. */
    private static void alarmFires() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertNotNull("no alarm is scheduled", alarm);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            alarm.operation.send();
            StartApp.settle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = jobs.getPendingJob(1000);
        assertNotNull("the alarm enqueued no work", job);
        assertEquals(MsgFeedJobIntentService.class.getName(), job.getService().getClassName());
        jobs.cancel(1000);
        JobIntentService service = Robolectric.buildService(MsgFeedJobIntentService.class).create().get();
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        onWorkerThread(() -> work.invoke(service, new Intent(app(), MsgFeedJobIntentService.class)));
    }

    interface Work {
        void run() throws Exception;
    }

    /** Runs a service's work on its own thread, as the host does, while the main looper delivers the answers. */
    private static void onWorkerThread(Work work) throws Exception {
        Exception[] failed = new Exception[1];
        Thread worker = new Thread(() -> {
            try {
                work.run();
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        StartApp.settle();
        if (failed[0] != null) throw failed[0];
    }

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

    /** What the sign-in screen keeps after the server's Login (LoginCoroutine), for a seed member's cell number. */
    private static long signedIn(StubServer server, String cell) throws Exception {
        String v1 = app.model.ConfigManager.getInstance().config.V1ApiUrl;
        post(v1, "f=SendNewOTPToCellNumber&CommunityID=101&CountryCode=91&CellNumber=" + cell);
        String sms = server.log().stream().filter(l -> l.startsWith("SMS to +91 " + cell)).reduce((a, b) -> b).orElseThrow();
        String otp = sms.replaceAll(".*: (\\d+) is your OTP.*", "$1");
        JsonObject login = JsonParser.parseString(post(v1, "f=Login&CommunityID=101&CountryCode=91&MobileNumber=" + cell + "&OTP=" + otp)).getAsJsonObject();
        VVPollApp.instance.getSessionPrefs().editor.putString("token", login.get("AuthenticationToken").getAsString()).apply();
        app.model.ProfileInfo profile = app.model.ProfileRepository.getInstance().getProfile();
        profile.ProfileID = login.get("OwnProfileID").getAsLong();
        app.model.ProfileRepository.getInstance().cacheProfile(profile);
        VVPollApp.setRegReqId(login.get("RegRequestID").getAsLong());
        VVPollApp.setRegReqStatus(login.get("RegRequestStatus").getAsString());
        return profile.ProfileID;
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Hands a push to the app's messaging service as the host's FCM client does: an intent with the data as extras. */
    private static void push(FirebaseMessagingService service, String... data) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
        onWorkerThread(() -> service.handleIntent(intent));
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushesReachTheMessagingService() throws Exception {
        StubServer server = StubServer.start();
        joinedCommunity();
        VVPollApp.instance.scheduleAlarmReceiver(60000);
        alarmFires(); // loads the community's config
        FirebaseMessagingService fcm = Robolectric.buildService(CTFirebaseMessagingService.class).create().get();
        onWorkerThread(() -> fcm.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1")));
        alarmFires();
        alarmFires(); // the daily profile sync sends the new token
        assertTrue(server.log().toString(), server.log().stream().anyMatch(l -> l.startsWith("Associate") && l.endsWith("FCMTokenID=fcm-token-1")));

        push(fcm, "Title", "Samaj meeting on Sunday", "FeedID", "71");
        assertEquals(1, notifications().size());
        assertTrue(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Samaj meeting on Sunday"));
        push(fcm, "Title", "Samaj meeting on Sunday", "FeedID", "71"); // the same message again is dropped
        assertEquals(1, notifications().size());

        long me = signedIn(server, "9876500001");
        push(fcm, "Channel", "VIEW_PROFILE", "ReceiverID", String.valueOf(me + 1), "Title", "Someone viewed your profile");
        assertEquals(1, notifications().size()); // another member's push is dropped
        push(fcm, "Channel", "VIEW_PROFILE", "ReceiverID", String.valueOf(me), "Title", "Someone viewed your profile");
        assertEquals(2, notifications().size());
    }
}
