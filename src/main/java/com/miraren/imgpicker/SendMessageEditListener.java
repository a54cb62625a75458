/*
 * Permission callback that, once access is allowed, opens EditImageActivity for the item selected
 * in SendMessageActivity's gallery adapter. The item is passed as JSON under CTImageInfo, with
 * request code 1. Denial and retry do nothing.
 */
package com.miraren.imgpicker;

import android.content.Intent;

import com.google.gson.Gson;

import app.permissions.PermissionHelper;

//===================================================================
public final class SendMessageEditListener implements PermissionHelper.Callback {
    public final SendMessageActivity activity;

    //============================================
    public SendMessageEditListener(final SendMessageActivity activity) {
        this.activity = activity;
    }


    //============================================
    @Override
    public final void onAllowed() {
        Gson gson = new Gson();
        Intent intent = new Intent(activity.selfActivity, EditImageActivity.class);
        // Requires a selectedIndex inside items; -1 or an index past the end makes get throw out
        // of onAllowed.
        intent.putExtra("CTImageInfo", gson.toJson(this.activity.galleryAdapter.items.get(activity.galleryAdapter.selectedIndex)));
        this.activity.selfActivity.startActivityForResult(intent, 1);
    }


    //============================================
    @Override
    public final void onDenied() {}


    //============================================
    @Override
    public final void onRetry() {}
}
