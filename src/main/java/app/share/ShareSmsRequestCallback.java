package app.share;

import app.dialog.AlertDialogHelper;

import com.miraren.social.CTShareSMSActivity;

/**
 * Dialog listener that stores whether the first option was chosen and refreshes
 * the send UI of the SMS-share screen.
 */
public final class ShareSmsRequestCallback implements AlertDialogHelper.DialogListener {

    public final CTShareSMSActivity activity;
    public final AlertDialogHelper requestHelper;

    public ShareSmsRequestCallback(CTShareSMSActivity activity, AlertDialogHelper requestHelper) {
        this.activity = activity;
        this.requestHelper = requestHelper;
    }

    @Override
    public final void onConfirm() {
        // Only index 0 sets sendFromMyPhone to true, and every other index sets it to false.
        boolean choseMyPhone = requestHelper.selectedIndex == 0;
        activity.sendFromMyPhone = choseMyPhone;
        // The UI is refreshed after the flag changes so that it reflects the new choice.
        activity.refreshSendUi();
    }

    /**
     * Dismissing or cancelling leaves sendFromMyPhone unchanged.
     */
    @Override public final void onDismiss()  {}

    @Override public final void onCancelClicked()  {}
}
