/*
 * Shows the storage-cleaning notifications and republishes two LiveData objects from UnreadState.
 * Each notification method posts nothing when PermissionHelper reports no notification permission.
 * Otherwise it builds the notification and, on Android 8.0 (API 26) and newer, registers its
 * channel before posting. Both methods post under notificationId, so a completion notification
 * replaces an earlier progress one. The progress notification uses the storage channel with sound,
 * lights and vibration off. The completion notification uses the default channel and opens
 * ManageSpaceActivity when tapped.
 */
package app.viewmodel;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.inbox.UnreadState;
import app.permissions.PermissionHelper;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.preference.ManageSpaceActivity;

public final class StorageCleanViewModel extends ViewModel {
    public final UnreadState state;
    /**
     * Same LiveData instance as state.unreadCount, and cleanProgress below is state.unreadFlag, so
     * posts on either side are seen by both.
     */
    public final MutableLiveData<Integer> cleanStatus;
    public final MutableLiveData<Boolean> cleanProgress;
    // Shared by the progress and completion notifications so the latter replaces the former
    public final int notificationId;

    public StorageCleanViewModel(UnreadState unreadState) {
        // getClass() acts as a null check on the injected state.
        unreadState.getClass();
        this.state = unreadState;
        this.cleanStatus = unreadState.unreadCount;
        this.cleanProgress = unreadState.unreadFlag;
        // A fixed value, so repeated calls to either method update one notification rather than
        // stacking new ones.
        this.notificationId = 54545;
    }

    @SuppressLint({"MissingPermission"})
    public final void showCleanCompleteNotification(androidx.core.app.NotificationManagerCompat notificationHelper) {
        if (new PermissionHelper(VVPollApp.instance.getApplicationContext()).hasNotificationPermission()) {
            String channelId = VVPollApp.instance.getApplicationContext().getString(R.string.default_notification_channel_id);
            channelId.getClass();
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            Intent intent = new Intent(applicationContext, ManageSpaceActivity.class);
            // PendingIntent.FLAG_IMMUTABLE, which newer Android versions require for
            // pending intents.
            PendingIntent activity = PendingIntent.getActivity(VVPollApp.instance.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            Context builderContext = VVPollApp.instance.getApplicationContext();
            androidx.core.app.NotificationCompat.Builder notificationCompatBuilder = new androidx.core.app.NotificationCompat.Builder(builderContext, channelId);
            notificationCompatBuilder.setContentTitle("Data Clean");
            notificationCompatBuilder.setContentText("Cleaning complete");
            // The small icon depends on AppUtils.isKdovpAppEnabled. The progress notification
            // makes the same choice.
            notificationCompatBuilder.setSmallIcon(AppUtils.isKdovpAppEnabled(VVPollApp.instance.getApplicationContext()) ? R.drawable.ic_notif_kdovp_silhouette : R.drawable.ic_notif_silhouette);
            notificationCompatBuilder.setContentIntent(activity);
            notificationCompatBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // "reminder" is the value of NotificationCompat.CATEGORY_REMINDER.
            notificationCompatBuilder.setCategory("reminder");
            // Priority and defaults apply only below Android 8.0; from 8.0 on, the channel's
            // importance and settings decide how the notification alerts.
            notificationCompatBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            notificationCompatBuilder.setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists only updates its name and
                // description, so changes to importance, light or sound here do not reach devices
                // where the channel was already made.
                NotificationChannel channel = new NotificationChannel(channelId, "Default Notifications", NotificationManager.IMPORTANCE_HIGH);
                channel.setLightColor(Color.GREEN);
                // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationHelper.createNotificationChannel(channel);
            }
            notificationHelper.notify(this.notificationId, notificationCompatBuilder.build());
        }
    }

    @SuppressLint({"MissingPermission"})
    public final void showCleaningProgressNotification(androidx.core.app.NotificationManagerCompat notificationHelper, int progress) {

        if (new PermissionHelper(VVPollApp.instance.getApplicationContext()).hasNotificationPermission()) {
            String channelId = VVPollApp.instance.getApplicationContext().getString(R.string.storage_notification_channel_id);
            channelId.getClass();
            Context applicationContext = VVPollApp.instance.getApplicationContext();
            androidx.core.app.NotificationCompat.Builder notificationCompatBuilder = new androidx.core.app.NotificationCompat.Builder(applicationContext, channelId);
            notificationCompatBuilder.setContentTitle("Data Clean");
            notificationCompatBuilder.setContentText("Cleaning in progress");
            notificationCompatBuilder.setSmallIcon(AppUtils.isKdovpAppEnabled(VVPollApp.instance.getApplicationContext()) ? R.drawable.ic_notif_kdovp_silhouette : R.drawable.ic_notif_silhouette);
            // Low priority only matters below Android 8.0; above that the channel created below
            // decides.
            notificationCompatBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
            notificationCompatBuilder.setProgress(100, progress, false);
            // Later updates under the same id refresh the bar without sounding or vibrating again.
            notificationCompatBuilder.setOnlyAlertOnce(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "Storage Cleaning", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("no sound");
                // A null sound makes the channel silent. As with the default channel, an existing
                // channel keeps its original settings.
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.enableVibration(false);
                notificationHelper.createNotificationChannel(channel);
            }
            // Uses the same id as the completion notification, so whichever is posted last is the
            // one shown.
            notificationHelper.notify(this.notificationId, notificationCompatBuilder.build());
        }
    }
}
