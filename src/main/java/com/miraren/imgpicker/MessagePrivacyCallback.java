/*
 * Applies the choice from a privacy selection dialog to the send-message screen. On confirm it
 * stores the dialog's selected index and shows the translated privacy type in the input; cancel
 * and dismiss do nothing.
 */
package com.miraren.imgpicker;

import com.miraren.model.json.MessagePrivacy;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

import app.dialog.AlertDialogHelper;

public final class MessagePrivacyCallback implements AlertDialogHelper.DialogListener {
    public final SendMessageActivity activity;
    public final AlertDialogHelper dialog;

    public MessagePrivacyCallback(SendMessageActivity sendMessageActivity, AlertDialogHelper alertDialogHelper) {
        this.activity = sendMessageActivity;
        this.dialog = alertDialogHelper;
    }

    @Override
    public void onConfirm() {
        ArrayList<MessagePrivacy> arrayList = this.activity.dropdownValues.MessagePrivacy;
        // Without privacy options there is nothing to look up, so confirm is ignored; otherwise
        // selectedIndex must be a valid index into that list, or get throws.
        if (arrayList != null && !arrayList.isEmpty()) {
            SendMessageActivity sendMessageActivity = this.activity;
            sendMessageActivity.privacyIndex = this.dialog.selectedIndex;
            sendMessageActivity.privacyInput.setText(CTLangManager.getInstance().translate(sendMessageActivity.dropdownValues.MessagePrivacy.get(sendMessageActivity.privacyIndex).Type));
        }
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismiss() {
    }
}
