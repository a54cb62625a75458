/*
 * On a click, logs the profileId through VolleyManager, then opens the full profile view for the
 * activity's profile with the source label "person_photo".
 */
package com.miraren.tree;

import android.view.View;

import com.miraren.CTNavigation;

import app.network.VolleyManager;

public final class PhotoRequestClickListener implements View.OnClickListener {
    public final AddFamilyActivity activity;

    public PhotoRequestClickListener(AddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VolleyManager.getInstance().log("Request Image " + activity.profileId);

        // Logging happens first, so it is recorded even when both the scroll view and the basic
        // profile layout are not visible and the click returns early.
        if (activity.mainScrollView.getVisibility()
                != View.VISIBLE
                && activity.basicProfileLayout.getVisibility()
                != View.VISIBLE) return;
        CTNavigation.openViewProfileFull(
                activity.hostActivity, activity.profileId, activity.profile.Image, "", 1, false, "person_photo", false);
    }
}
