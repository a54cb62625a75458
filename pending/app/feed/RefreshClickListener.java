/*
 * Click listener that opens the notification settings through the held message-feed activity; the
 * clicked view is not used.
 */
package app.feed;

import android.view.View;

import com.miraren.inbox.MessageFeedActivity;

public final class RefreshClickListener implements View.OnClickListener {

        public final MessageFeedActivity activity;

        public RefreshClickListener(MessageFeedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.openNotificationSettings();
        }
    }
