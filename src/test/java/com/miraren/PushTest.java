package com.miraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.miraren.Background.*;

import android.app.Notification;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.miraren.service.CTFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppTestRunner;
import stubs.server.StubServer;

/** Pushes, handed to the app's messaging service as the host hands them. */
@RunWith(AppTestRunner.class)
public class PushTest {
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
        // the usage event went out through the daily logging task, which keeps the day under the event's name
        assertEquals(AppUtils.getStartOfDayMillis(java.util.Calendar.getInstance()), VVPollApp.getLongPref("ct_fcm_receive"));
        assertTrue(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Samaj meeting on Sunday"));
        push(fcm, "Title", "Samaj meeting on Sunday", "FeedID", "71"); // the same message again is dropped
        assertEquals(1, notifications().size());

        long me = signedIn(server, "9876500001");
        push(fcm, "Channel", "VIEW_PROFILE", "ReceiverID", String.valueOf(me + 1), "Title", "Someone viewed your profile");
        assertEquals(1, notifications().size()); // another member's push is dropped
        push(fcm, "Channel", "VIEW_PROFILE", "ReceiverID", String.valueOf(me), "Title", "Someone viewed your profile");
        assertEquals(2, notifications().size());

        push(fcm, "Title", "Samaj meeting"); // a part of a title shown today is another message
        assertTrue(titles(), titles().contains("[.Samaj meeting]"));
        push(fcm, "Title", "##COMMAND##", "FeedID", "72"); // a command is never shown, for a new feed too
        assertFalse(titles(), titles().contains("COMMAND"));
    }

    private static String titles() {
        return notifications().stream().map(n -> "[" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "]").toList().toString();
    }
}
