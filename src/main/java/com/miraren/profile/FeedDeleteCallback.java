/*
 * Dialog listener. On confirm it calls CTNavigation.openLoginStepper with 1, the fragment's host
 * activity, null and the string "ct_feed_delete_begin". Dismiss and cancel do nothing.
 */
package com.miraren.profile;

import com.miraren.CTNavigation;

import app.dialog.AlertDialogHelper;

public final class FeedDeleteCallback implements AlertDialogHelper.DialogListener {
    public final FamilyFragment owner;
    public FeedDeleteCallback(FamilyFragment owner) { this.owner = owner; }
    @Override
    public final void onConfirm() {
        CTNavigation.openLoginStepper(1,
                owner.hostActivity, null,
                "ct_feed_delete_begin");
    }
    @Override public final void onDismiss() { }
    @Override
    public final void onCancelClicked() { }
}
