/*
 * On any click, asks the held message-feed activity to open the notification settings, ignoring
 * which view was clicked.
 */
package app.feed;

import android.view.View;

import com.miraren.inbox.MessageFeedActivity;

public final class ReloadClickListener implements View.OnClickListener {
        public final MessageFeedActivity activity;

        public ReloadClickListener(MessageFeedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.openNotificationSettings();
        }
    }
