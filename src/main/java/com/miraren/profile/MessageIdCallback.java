/*
 * Dialog listener that, once confirmed, deletes the feed with the message ID given at
 * construction. Dismiss and cancel do nothing.
 */
package com.miraren.profile;

import app.dialog.AlertDialogHelper;

public final class MessageIdCallback implements AlertDialogHelper.DialogListener {
    public final FamilyFragment owner;
    public final long id;
    public MessageIdCallback(FamilyFragment owner, long id) { this.owner = owner; this.id = id; }
    @Override public final void onConfirm() { owner.deleteFeed(id); }
    @Override public final void onDismiss() { }
    @Override public final void onCancelClicked() { }
}
