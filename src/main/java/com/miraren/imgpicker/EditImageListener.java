/*
 * Permission callback that, once access is allowed, opens EditImageActivity for the image selected
 * in MainActivity's grid adapter and passes that image as JSON. It waits for a result with request
 * code 1, while denial and retry do nothing.
 */
package com.miraren.imgpicker;

import android.content.Intent;

import com.google.gson.Gson;

import app.permissions.PermissionHelper;

//===================================================================
public final class EditImageListener implements PermissionHelper.Callback {
    public final MainActivity activity;

    //============================================
    public EditImageListener(final MainActivity activity) {
        this.activity = activity;
    }


    //============================================
    @Override
    public final void onAllowed() {
        // With nothing selected (an empty list), there is no image to edit.
        if (activity.adapter.selectedIndex < 0 || activity.adapter.selectedIndex >= activity.adapter.items.size())
            return;
        Gson gson = new Gson();
        Intent intent = new Intent(activity.activity, EditImageActivity.class);
        // The selected item travels as JSON under "CTImageInfo".
        intent.putExtra("CTImageInfo", gson.toJson(this.activity.adapter.items.get(activity.adapter.selectedIndex)));
        // The result comes back to activity.activity under request code 1, so its result handler
        // must check for that code.
        this.activity.activity.startActivityForResult(intent, 1);
    }


    //============================================
    @Override
    public final void onDenied() {}


    //============================================
    @Override
    public final void onRetry() {}
}
