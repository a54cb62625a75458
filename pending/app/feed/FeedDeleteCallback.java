/*
 * Dialog listener whose confirm action opens the login stepper at step 1, passing the activity's
 * logger and a feed-delete tag. Dismiss and cancel do nothing.
 */
package app.feed;

import app.dialog.AlertDialogHelper;
import com.miraren.CTNavigation;
import com.miraren.inbox.MessageFeedActivity;

public final class FeedDeleteCallback implements AlertDialogHelper.DialogListener {
        public final MessageFeedActivity activity;
        public FeedDeleteCallback(MessageFeedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            CTNavigation.openLoginStepper(1, activity.activityLogger, null, "ct_feed_delete_begin");

        }

        @Override
        public void onDismiss() {
        }
        @Override
        public void onCancel() {
        }
    }
