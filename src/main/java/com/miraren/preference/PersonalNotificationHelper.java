package com.miraren.preference;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.miraren.ActivityLogger;
import com.miraren.NotificationBuilder;
import com.miraren.VVPollApp;

import java.util.Random;

/**
 * Shows the notification of a push message that carries a Channel (CTFirebaseMessagingService
 * notifyUser): a premium chat message, or a personal notice about a profile or tree. The text is
 * the push's titles (NotificationContent.bindChannelMessage); a tap opens the app.
 */
public final class PersonalNotificationHelper {

    /**
     * A premium chat message. ChatMessagesActivity calls notifyUser again with a held message
     * when the open conversation is with someone else, so this shows it.
     */
    public static void postChatNotification(ChannelMessage message) {
        postPersonalNotification(message, ChannelMessage.TargetModule.PREMIUM_CHAT);
    }

    /**
     * Builds and shows one notification from the push. Each gets its own id and one-shot intent,
     * so several notices stand side by side.
     */
    public static void postPersonalNotification(ChannelMessage message, ChannelMessage.TargetModule targetModule) {
        try {
            Context context = VVPollApp.instance.getApplicationContext();
            int notifyID = new Random().nextInt();
            Intent resultIntent = new Intent("com.miraren.action.OPEN_SPLASH");
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID, resultIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
            NotificationContent content = new NotificationContent(context);
            content.bindChannelMessage(message);
            Notification notification = new NotificationBuilder(context).buildNotification(content, pendingIntent);
            new NotificationHelper(context).show(notifyID, notification);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("PersonalNotificationHelper " + targetModule + " notification error:", ex, true);
        }
    }
}
