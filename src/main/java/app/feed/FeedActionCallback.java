/*
 * Dialog listener that acts on one feed after the user confirms. Feeds posted by the current
 * profile go through the activity's confirm-delete step; all others are deleted directly by
 * message id. Dismiss and cancel do nothing.
 */
package app.feed;

import app.dialog.AlertDialogHelper;
import app.model.ProfileRepository;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.Feed;

public final class FeedActionCallback implements AlertDialogHelper.DialogListener {
        public final MessageFeedActivity activity;
        public final Feed feed;
        public FeedActionCallback(MessageFeedActivity activity, Feed feed) {
            this.activity = activity;
            this.feed = feed;
        }

        @Override
        public void onConfirm() {

            // A poster id of 0 never counts as the current profile, even if the repository also
            // returns 0.
            if (feed.PostedByProfileID != 0
                    && feed.PostedByProfileID == ProfileRepository.getInstance().getProfileId()) {
                activity.confirmDeleteMessage(feed.MessageID);
            }

            else {
                activity.deleteFeed(feed.MessageID);
            }
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void onCancelClicked() {
        }
    }
