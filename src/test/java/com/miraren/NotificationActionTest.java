/*
 * Drives a notification's action buttons end to end: the test sends a push, then broadcasts to
 * ActionReceiver the same intent the button would send, and checks what follows. ActionWish must
 * clear every notification. ActionWhatsAppShare, after sign-in against a StubServer, must request
 * the member's profile, start a chat carrying the number and the member's name, and remove the
 * shown notification. shownId and action both depend on the app's NotificationManager state, so an
 * id must be read before an action removes it.
 */
package com.miraren;

import static com.miraren.Background.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.miraren.receiver.ActionReceiver;
import com.miraren.service.CTFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/** The action buttons of a shown notification, broadcast to ActionReceiver as the notification does. */
@RunWith(AppTestRunner.class)
public class NotificationActionTest {
    /** The id of the message's own notification (the count notification of earlier ones has id 0). */
    private static int shownId() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first active notification with a nonzero id; orElseThrow fails the test when
        // there is none.
        return java.util.Arrays.stream(manager.getActiveNotifications()).mapToInt(n -> n.getId()).filter(id -> id != 0).findFirst().orElseThrow();
    }

    private static void action(String action, int notificationId) {
        // An explicit intent, so only ActionReceiver gets it; the fixed number and the
        // notification id travel as extras.
        app().sendBroadcast(new Intent(app(), ActionReceiver.class).putExtra("action", action)
                .putExtra("whatsAppNo", "919876500002").putExtra("NotificationID", notificationId));
        // Settling here means the caller's assertions see what the receiver did.
        StartApp.settle();
    }

    @Test
    public void theWhatsAppActionOpensTheChatWithTheMembersNameAndDismissesTheNotification() throws Exception {
        StubServer server = StubServer.start();
        joinedCommunity();
        // The alarm is scheduled 60000 ms ahead and then fired before any push arrives.
        VVPollApp.instance.scheduleAlarmReceiver(60000);
        alarmFires();
        FirebaseMessagingService fcm = Robolectric.buildService(CTFirebaseMessagingService.class).create().get();
        push(fcm, "Title", "Samaj meeting on Sunday", "FeedID", "81");
        action("ActionWish", shownId());
        assertEquals(0, notifications().size());

        signedIn(server, "9876500001");
        push(fcm, "Title", "Blood donation camp", "FeedID", "82");
        // before marks where the share's server requests begin, and the id is read now because the
        // share removes the notification.
        int before = server.log().size(), shown = shownId();
        action("ActionWhatsAppShare", shown);
        // The assertion message is the new slice of the log, so a failure shows which requests
        // were made.
        assertTrue(server.log().subList(before, server.log().size()).toString(),
                server.log().subList(before, server.log().size()).stream().anyMatch(l -> l.startsWith("GetBasicProfile") && l.contains("ProfileID=1010001")));
        // The chat is the next activity the application was asked to start.
        Intent chat = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertTrue(java.util.Arrays.stream(((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()).noneMatch(n -> n.getId() == shown));
        // String.valueOf turns a null data URI or null extras into the text "null" rather than
        // throwing.
        String text = String.valueOf(chat.getDataString()) + chat.getExtras();
        // The text is URL-decoded because the name may arrive percent-encoded inside the URI.
        assertTrue(text, text.contains("919876500002") && java.net.URLDecoder.decode(text, "UTF-8").contains("Ramesh Patel :"));
    }
}
