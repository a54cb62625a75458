/*
 * Answers the dialog that asks whether to start a new message. Confirming clears the saved draft
 * on the io executor through ClearDraftRunnable; cancelling or dismissing checks the old-message
 * radio button again, so the earlier choice comes back.
 */
package com.miraren.imgpicker;

import android.view.View;

import app.dialog.AlertDialogHelper;
import app.feed.AppExecutors;

public final class SendMessageDialogCallback implements AlertDialogHelper.DialogListener {
    public final SendMessageActivity activity;

    public SendMessageDialogCallback(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void onConfirm() {
        SendMessageActivity sendMessageActivity = this.activity;
        // The options are hidden and progress is shown before the draft is
        // cleared off the main thread.
        sendMessageActivity.msgOptionsGroup.setVisibility(View.GONE);
        sendMessageActivity.showProgress("Loading.Please wait...");
        AppExecutors.getInstance().ioExecutor.execute(new ClearDraftRunnable(sendMessageActivity));
    }

    @Override
    public void onCancelClicked() {
        // Cancel and dismiss both restore the same radio state.
        this.activity.oldMsgRadio.setChecked(true);
    }

    @Override
    public void onDismiss() {
        this.activity.oldMsgRadio.setChecked(true);
    }
}
