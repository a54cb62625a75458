package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.miraren.imgpicker.WebViewActivityKT;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import host.StartApp;
import stubs.server.StubServer;

/** The host's side of the background jobs (alarms, job work, pushes, web links) and the state the earlier screens leave, for the background tests. */
final class Background {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The prefs the community choice leaves behind for community 101 of the server's seed. */
    static void joinedCommunity() {
        VVPollApp.setLongPref(System.currentTimeMillis(), "LastAppIntroShown");
        VVPollApp.setMyCid(101);
        VVPollApp.setConfigUrl("https://cdn.example/CTM/101/Config.json");
    }

    /** Fires the alarm the app scheduled, as the alarm manager does on an API 33 phone, and runs the job it enqueued. */
    static void alarmFires() throws Exception {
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
    static void onWorkerThread(Work work) throws Exception {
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

    /** What the sign-in screen keeps after the server's Login (LoginCoroutine), for a seed member's cell number. */
    static long signedIn(StubServer server, String cell) throws Exception {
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

    static String post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Hands a push to the app's messaging service as the host's FCM client does: an intent with the data as extras. */
    static void push(FirebaseMessagingService service, String... data) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
        onWorkerThread(() -> service.handleIntent(intent));
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A signed-in member of community 101 on a web page of the app (WebViewActivityKT, opened by the organizations command). */
    static android.webkit.WebView signedInOnAWebPage(StubServer server) throws Exception {
        joinedCommunity();
        VVPollApp.instance.scheduleAlarmReceiver(60000);
        alarmFires();
        alarmFires();
        signedIn(server, "9876500001");
        Activity splash = StartApp.open(new Intent(app(), SplashScreen.class));
        while (StartApp.nextStarted(splash) != null) {
        }
        new UriCommandHandler(splash, "https://www.portal.example/CTM/Page.aspx?Command=organizations").handleCommand();
        Intent page = StartApp.nextStarted(splash);
        assertEquals(WebViewActivityKT.class.getName(), page.getComponent().getClassName());
        assertEquals("Organization", ((java.util.HashMap<?, ?>) page.getSerializableExtra("params")).get("Content"));
        return StartApp.open(page).findViewById(R.id.browser);
    }

    /** A link with the command tapped in the page, as the web view hands it to the app; the intent it starts, else null. */
    static Intent tap(android.webkit.WebView page, String command) {
        boolean handled = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.portal.example/CTM/Page.aspx?Command=" + command);
        StartApp.settle();
        assertEquals(command, true, handled);
        return StartApp.nextStarted((Activity) page.getContext());
    }

    static String screen(Intent started) {
        return started.getComponent() != null ? started.getComponent().getShortClassName() : started.getAction() + " " + started.getDataString();
    }
}
