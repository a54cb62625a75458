package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.miraren.Background.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import host.AppTestRunner;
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
        // a tap sends the notification's OPEN_SPLASH intent: the splash screen opens the main screen at the top of its feed
        shown.get(0).contentIntent.send();
        android.content.Intent tapped = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        tapped.setClassName(app(), app().getPackageManager().resolveActivity(tapped, 0).activityInfo.name);
        android.content.Intent main = host.StartApp.nextStarted(host.StartApp.open(tapped));
        assertEquals(com.miraren.inbox.MessageFeedActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("com.miraren.feedTopScroll", false));
        String feed = host.StartApp.show(host.StartApp.open(main));
        assertTrue(feed, feed.contains("Samaj meeting on Sunday"));
    }
}
