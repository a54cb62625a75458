/*
 * Acts on a click only when ConfigManager reports that an update is available. If the activity has
 * an appUpdateManager, it asks that manager for the update. Otherwise it calls
 * CTNavigation.openPlayStore with the activity's activity field and false.
 */
package app.feed;

import android.view.View;

import app.model.ConfigManager;
import com.miraren.CTNavigation;
import com.miraren.inbox.MessageFeedActivity;

/**
 * Click listener that requests an app update when one is available.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final MessageFeedActivity activity;

    public ActivityClickListener(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int debugVal = MessageFeedActivity.DEFAULT_POSITION;
        if (ConfigManager.getInstance().isUpdateAvailable()) {
            MessageFeedActivity a = activity;
            if (a.appUpdateManager != null) {
                a.appUpdateManager.requestUpdate();
            } else {
                CTNavigation.openPlayStore(a.activity, false);
            }
        }
    }
}
