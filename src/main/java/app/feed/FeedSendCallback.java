/*
 * Dialog listener that, on confirm, opens the login stepper with 1, the activity reference, no
 * bundle and the stored message. Dismiss and cancel do nothing.
 */
package app.feed;

import app.dialog.AlertDialogHelper;
import com.miraren.CTNavigation;
import com.miraren.inbox.FeedContentActivity;

public final class FeedSendCallback implements AlertDialogHelper.DialogListener {
    public final FeedContentActivity activity;
    public final String              message;

    public FeedSendCallback(FeedContentActivity activity, String message) {
        this.activity = activity;
        this.message  = message;
    }

    @Override
    public void onConfirm() {
        CTNavigation.openLoginStepper(
                1,
                activity.activityRef,
                null,
                message);
    }

    @Override
    public void onDismiss() { }

    @Override
    public void onCancelClicked() { }
}
