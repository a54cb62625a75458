/*
 * Builds status-bar notifications from a NotificationContent with a small icon chosen by
 * AppUtils.isKdovpAppEnabled, a 64dp large icon, all default alerts and auto-cancel. The
 * two-argument buildNotification tries a big-picture or big-text layout on the default channel and
 * falls back to a hand-built Notification with a RemoteViews layout if that throws. The
 * three-argument overload builds an inbox layout on the caller's channel and falls back the same
 * way. A vendor icon flag is then set by reflection on every two-argument result but only on the
 * three-argument fallback. A static helper cancels a shown notification by id.
 */
package com.miraren;

import android.app.Notification;
import androidx.core.app.NotificationCompat;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;


import com.miraren.preference.NotificationContent;

import java.lang.reflect.Field;

public final class NotificationBuilder {

    public final Context context;
    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /**
     * Uses the application context from VVPollApp.instance, so no activity is needed; a
     * SecurityException is dropped silently while other failures are logged.
     */
    public static void dismissInboxNotification(int notificationID) {
        try {
            NotificationManager notificationManager = (NotificationManager) VVPollApp.instance.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationID);
        } catch (SecurityException ignore) {
            // ignore
        } catch (Exception e) {
            ActivityLogger.logErrorReport("NotificationBuilder dismissInboxNotification error:", e, true);
        }
    }

    /**
     * Looks up a vendor notification class by name, creates it with customizedIcon set to true and
     * stores it in the notification's extraNotification field. Where that class or field does not
     * exist the lookup throws and the notification is left unchanged.
     */
    public static void applyMiuiCustomIcon(Notification notification) {
        try {
            Class noticationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = noticationClass.newInstance();
            Field customizedIconField = miuiNotification.getClass().getDeclaredField("customizedIcon");
            customizedIconField.setAccessible(true);
            customizedIconField.set(miuiNotification, true);
            Field extraNotificationField = notification.getClass().getField("extraNotification");
            extraNotificationField.setAccessible(true);
            extraNotificationField.set(notification, miuiNotification);
        } catch (Exception e) {
            // not a MIUI device
        }
    }

    /**
     * Inbox layout on the default channel: each non-null entry of content.lines becomes a line,
     * null entries are skipped, and readLabel becomes the summary. Here content.lines must not be
     * null, and build errors go to the caller.
     */
    public final Notification buildCompatNotification(NotificationContent content, PendingIntent contentIntent) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.setBigContentTitle(content.getTitle());
        style.setSummaryText(content.readLabel);
        for (int i = 0; i < content.lines.size(); i++) {
            CharSequence line = content.lines.get(i);
            if (line != null) {
                style.addLine(line);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getResources().getString(R.string.default_notification_channel_id));
        builder.setSmallIcon(AppUtils.isKdovpAppEnabled(VVPollApp.instance.getApplicationContext()) ? R.drawable.ic_notif_kdovp_silhouette : R.drawable.ic_notif_silhouette);
        builder.setLargeIcon(content.loadLargeIcon(AppUtils.convertDpToPx(64), AppUtils.convertDpToPx(64)));
        // -1 has every bit set, so all default sound, vibration and light settings are turned on.
        builder.setDefaults(-1);
        builder.setAutoCancel(true);
        builder.setContentTitle(content.getTitle());
        builder.setStyle(style);
        builder.setContentIntent(contentIntent);
        builder.setContentText(content.text);

        return builder.build();
    }

    /**
     * Any exception from the styled build is logged and replaced by the legacy RemoteViews
     * notification; either result then gets the vendor icon flag.
     */
    public final Notification buildNotification(NotificationContent content, PendingIntent contentIntent) {
        Notification notification;
        try {
            notification = buildStandardNotification(content, contentIntent);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("NotificationBuilder buildNotification error:", e, true);
            notification = buildLegacyNotification(content, contentIntent);
        }

        applyMiuiCustomIcon(notification);

        return notification;
    }

    /**
     * Same inbox layout as buildCompatNotification but on the given channel id and tolerating a
     * null lines list. On any error it logs and returns the legacy notification, which alone gets
     * the vendor icon flag in this path.
     */
    public final Notification buildNotification(NotificationContent content, PendingIntent contentIntent, String defaultNotificationChannelId) {
        try {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.setBigContentTitle(content.getTitle());
            style.setSummaryText(content.readLabel);
            if (content.lines != null) {
                for (int i = 0; i < content.lines.size(); i++) {
                    CharSequence line = content.lines.get(i);
                    if (line != null) {
                        style.addLine(line);
                    }
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, defaultNotificationChannelId);
            builder.setSmallIcon(AppUtils.isKdovpAppEnabled(VVPollApp.instance.getApplicationContext()) ? R.drawable.ic_notif_kdovp_silhouette : R.drawable.ic_notif_silhouette);
            builder.setLargeIcon(content.loadLargeIcon(AppUtils.convertDpToPx(64), AppUtils.convertDpToPx(64)));
            builder.setDefaults(-1);
            builder.setAutoCancel(true);
            builder.setContentTitle(content.getTitle());
            builder.setStyle(style);
            builder.setContentIntent(contentIntent);
            builder.setContentText(content.text);
            return builder.build();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("NotificationBuilder buildNotification error:", e, true);
            Notification notification = buildLegacyNotification(content, contentIntent);
            applyMiuiCustomIcon(notification);
            return notification;
        }
    }

    /**
     * A non-null bigPicture gives a big-picture layout, otherwise the full text is shown as big
     * text under the title. The chosen style is also written back into content.style, so this call
     * changes the content object.
     */
    public final Notification buildStandardNotification(NotificationContent content, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getResources().getString(R.string.default_notification_channel_id));
        builder.setSmallIcon(AppUtils.isKdovpAppEnabled(VVPollApp.instance.getApplicationContext()) ? R.drawable.ic_notif_kdovp_silhouette : R.drawable.ic_notif_silhouette);
        builder.setLargeIcon(content.loadLargeIcon(AppUtils.convertDpToPx(64), AppUtils.convertDpToPx(64)));
        builder.setDefaults(-1);
        builder.setAutoCancel(true);
        builder.setContentTitle(content.getTitle());

        if (content.bigPicture != null) {

            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            Bitmap largeIcon = content.bigPicture;
            style.bigPicture(largeIcon);
            content.style = style;
        }
        else {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(content.getTitle());
            style.bigText(content.text);
            content.style = style;
        }

        builder.setStyle(content.style);
        builder.setContentIntent(contentIntent);
        builder.setContentText(content.text);
        // 1 is NotificationCompat's high priority level.
        builder.setPriority(1);
        return builder.build();
    }

    /**
     * Fallback built with the deprecated Notification constructor and a custom layout holding the
     * large icon, small icon and text, with no title set. FLAG_AUTO_CANCEL is OR-ed in so the
     * flags already present are kept.
     */
    public final Notification buildLegacyNotification(NotificationContent content, PendingIntent contentIntent) {
        Notification notification = new Notification(AppUtils.isKdovpAppEnabled(VVPollApp.instance.getApplicationContext()) ? R.drawable.ic_notif_kdovp_silhouette : R.drawable.ic_notif_silhouette, content.text, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        contentView.setImageViewBitmap(R.id.image, content.loadLargeIcon(AppUtils.convertDpToPx(64), AppUtils.convertDpToPx(64)));
        contentView.setImageViewResource(R.id.smallIcon, AppUtils.isKdovpAppEnabled(VVPollApp.instance.getApplicationContext()) ? R.drawable.ic_notif_kdovp_silhouette : R.drawable.ic_notif_silhouette);
        contentView.setTextViewText(R.id.notification_text, content.text);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        notification.defaults = -1;
        return notification;
    }
}
