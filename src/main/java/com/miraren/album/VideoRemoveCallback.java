/*
 * Dialog listener for the album screen: confirming opens ContactUsActivity with the "remove_video"
 * tag from the activity's own activity field. Cancel and dismiss do nothing.
 */
package com.miraren.album;

import com.miraren.CTNavigation;
import com.miraren.ContactUsActivity;

import app.dialog.AlertDialogHelper;

public final class VideoRemoveCallback implements AlertDialogHelper.DialogListener {
    public final ViewAlbumActivityV1 activity;

    public VideoRemoveCallback(ViewAlbumActivityV1 viewAlbumActivityV1) {
        this.activity = viewAlbumActivityV1;
    }

    @Override
    public final void onCancelClicked() {
    }

    @Override
    public final void onConfirm() {
        ViewAlbumActivityV1 activity = this.activity;
        CTNavigation.launchActivitySimple(activity.activity, ContactUsActivity.class, "remove_video");
    }

    @Override
    public final void onDismiss() {
    }
}
