/*
 * Dialog listener that opens the login stepper with the adapter's context and the stored label on
 * confirm. Cancel and dismiss do nothing, so closing the dialog any other way leaves the user
 * where they were.
 */
package app.feed;

import com.miraren.CTNavigation;

import app.dialog.AlertDialogHelper;

public final class ContactDialogListener implements AlertDialogHelper.DialogListener {
    public final MessageFeedAdapter adapter;
    public final String label;

    public ContactDialogListener(final MessageFeedAdapter messageFeedAdapter, final String label) {
        this.adapter = messageFeedAdapter;
        this.label = label;
    }

    @Override
    public final void onConfirm() {
        CTNavigation.openLoginStepper(1, this.adapter.context, null, this.label);
    }

    @Override
    public final void onCancelClicked() {
    }

    @Override
    public final void onDismiss() {
    }
}
