/*
 * On confirm, sends a contact invite for the viewed profile through ContactInviteHelper, using the
 * host activity and profileId; dismiss and cancel do nothing.
 */
package com.miraren.profile;

import app.share.ContactInviteHelper;
import app.dialog.AlertDialogHelper;

public final class ViewProfileActionCallback implements AlertDialogHelper.DialogListener {

    public final ViewProfileActivity activity;

    public ViewProfileActionCallback(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ContactInviteHelper.inviteContact(activity.activity, activity.profileId);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancelClicked() {
    }

}
