/*
 * Dialog listener for MessageFeedAdapter. On confirm it opens the login stepper with 1, the
 * adapter's context, the stored message and a bundle that names SendMessageActivity. Cancel and
 * dismiss do nothing.
 */
package app.feed;

import android.os.Bundle;

import app.dialog.AlertDialogHelper;
import com.miraren.CTNavigation;

public final class RedirectCallback implements AlertDialogHelper.DialogListener {
    public final MessageFeedAdapter owner;
    public final String             message;

    public RedirectCallback(MessageFeedAdapter owner, String message) {
        this.owner   = owner;
        this.message = message;
    }

    @Override
    public void onConfirm() {

        // bundleOf builds a one-entry Bundle from the single key/value pair.
        Bundle bundle = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>(
                "RedirectedActivity", "SendMessageActivity"));
        CTNavigation.openLoginStepper(
                1,
                owner.context, bundle, message);
    }

    @Override
    public void onCancelClicked() { }

    @Override
    public void onDismiss() { }
}
