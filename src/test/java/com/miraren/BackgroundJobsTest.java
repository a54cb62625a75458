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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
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
}
