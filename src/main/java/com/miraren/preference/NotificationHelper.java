package com.miraren.preference;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import com.miraren.ActivityLogger;
import com.miraren.R;

public final class NotificationHelper extends ContextWrapper {
  public NotificationManager manager;

  /**
   * pId serves as both the channel id and its visible name. Re-creating an existing channel id
   * does not reset the user's settings for it.
   */
  public NotificationHelper(Context context, String pId, String pDescription) {
    super(context);

    if (Build.VERSION.SDK_INT >= 26) {
      NotificationChannel androidChannel = new NotificationChannel(pId, pId, NotificationManager.IMPORTANCE_HIGH);

      // Sets the notification light color for notifications posted to this channel
      androidChannel.setDescription(pDescription);
      androidChannel.setLightColor(Color.GREEN);

      // Sets whether notifications posted to this channel appear on the lockscreen or not
      androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
      androidChannel.setShowBadge(true);

      // Below API 26 manager stays null here until show fetches it.
      if(manager == null)
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      manager.createNotificationChannel(androidChannel);
    }
  }

  /**
   * Same channel setup, using the default id from resources. Errors are logged rather than thrown,
   * so construction always succeeds.
   */
  public NotificationHelper(Context context) {
    super(context);

    try {
      if (Build.VERSION.SDK_INT >= 26) {
        String defChannel = getString(R.string.default_notification_channel_id);
        NotificationChannel androidChannel = new NotificationChannel(defChannel, defChannel, NotificationManager.IMPORTANCE_HIGH);

        // Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.GREEN);

        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        if (manager == null)
          manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        manager.createNotificationChannel(androidChannel);
      }
    } catch (Exception e) {
      ActivityLogger.logErrorReport("CTNotificationHelper error :", e, true);
    }
  }

  /**
   * Fetched lazily because the constructors set manager only on API 26 and above. Posting with an
   * id already in use replaces that notification.
   */
  public void show(int pId, Notification pNotification) {
    if(manager == null)
      manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    manager.notify(pId, pNotification);
  }
}
