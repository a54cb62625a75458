/*
 * Runnable that carries one of three deferred UI jobs. The job is chosen by kind and applied to a
 * single target stored as a KeyEvent.Callback, a type that both an ImageButton and an activity
 * implement. The button constructor fixes kind 0, and the activity constructor takes its kind from
 * the caller. run() casts target back to the class its branch expects, so kind and target must
 * agree or the cast throws ClassCastException. Only the profile branch hands further work to the
 * main executor.
 */
package com.miraren.album;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.miraren.ActivityLogger;
import com.miraren.NotificationBuilder;
import com.miraren.VVPollApp;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.profile.ProfileApi;
import com.miraren.profile.ViewProfileActivity;

import app.feed.AppExecutors;
import app.network.VolleyManager;

// kind 0: shrinks the button of a MediaFragment away.
// kind 1: ViewProfileActivity checks whether its profile response is cached.
// Any other kind: MessageFeedActivity dismisses its notifications.
public final class AlbumBackgroundTask implements Runnable {
    public final KeyEvent.Callback target;
    public final int kind;

    public AlbumBackgroundTask(StreamVideoFragment target, ImageButton button) {
        this.target = button;
        this.kind = 0;
    }

    /**
     * Kind 1 expects a ViewProfileActivity and every other kind a MessageFeedActivity.
     */
    public AlbumBackgroundTask(AppCompatActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {

            case 0: {
                ImageButton btn = (ImageButton) target;
                // Both axes shrink to zero over 300 ms, and visibility turns INVISIBLE only in the
                // end action, so the button keeps its layout space.
                btn.animate().scaleX(0f).scaleY(0f).setDuration(300)
                   .withEndAction(() -> btn.setVisibility(android.view.View.INVISIBLE))
                   .start();
                break;
            }

            case 1: {
                ViewProfileActivity activity = (ViewProfileActivity) target;
                ProfileApi api = new ProfileApi(activity.profileId);
                String requestUrl = api.requestFullProfile();
                // Reload the profile when its response is not cached.
                if (VolleyManager.getInstance().getRequestQueue().getCache().get(requestUrl) == null) {
                    // The flag is set before the load is queued so that loadProfileAsync sees it;
                    // a cache hit leaves the flag as it already was.
                    activity.isReloadRequested = true;
                }
                // The load is queued on the main executor whether or not the response was cached.
                AppExecutors.getInstance().mainExecutor.execute(activity::loadProfileAsync);
                break;
            }

            default: {
                MessageFeedActivity activity = (MessageFeedActivity) target;
                try {
                    SharedPreferences.Editor edit = VVPollApp.instance.getApplicationContext()
                            .getSharedPreferences("CTNotifications", Context.MODE_PRIVATE).edit();
                    // The stored inbox text in the private CTNotifications preferences is emptied
                    // first; apply() writes it asynchronously.
                    edit.putString("NotificationMessages", "");
                    edit.apply();
                    // With a known id, only that notification is dismissed and the id is reset to
                    // 0, so a later run cancels all of the app's notifications instead.
                    if (activity.notificationId != 0) {
                        NotificationBuilder.dismissInboxNotification(activity.notificationId);
                        activity.notificationId = 0;
                    } else {
                        try {
                            ((NotificationManager) VVPollApp.instance.getApplicationContext()
                                    .getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                        } catch (SecurityException ignored) {
                        } catch (Exception e) {
                            // A SecurityException from cancelAll is dropped without logging; any
                            // other failure is reported.
                            ActivityLogger.logErrorReport("NotificationBuilder dismissAllInboxNotification error:", e, true);
                        }
                    }
                } catch (Exception e) {
                    // Covers failures in the preference write, the cast and the targeted
                    // dismissal.
                    ActivityLogger.logErrorReport("inbox dismissNotifications error:", e, true);
                }
                break;
            }
        }
    }
}
