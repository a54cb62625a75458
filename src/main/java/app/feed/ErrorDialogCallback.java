/*
 * Handles the buttons of an error dialog on the feed detail screen. Confirming opens the login
 * stepper with the argument 1, the fragment's activity and the stored message, while dismissing or
 * cancelling does nothing.
 */
package app.feed;

import app.dialog.AlertDialogHelper;
import com.miraren.CTNavigation;

public final class ErrorDialogCallback implements AlertDialogHelper.DialogListener {
    public final FeedDetailViewFragment owner;
    public final String mMsg;

    public ErrorDialogCallback(FeedDetailViewFragment feedDetailViewFragment, String str) {
        owner = feedDetailViewFragment;
        mMsg = str;
    }

    @Override
    public void onConfirm() {
        CTNavigation.openLoginStepper(1, owner.getActivity(), null, mMsg);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancelClicked() {
    }

}
