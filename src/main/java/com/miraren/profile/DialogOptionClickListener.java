/*
 * Handles the two-item choice on the profile screen's action button. Item 0 opens the basic
 * profile editor with the profile's id, name and image URL. Any other index opens the premium
 * editor at step 4. Both pass "fab_btn" as the source.
 */
package com.miraren.profile;

import android.content.DialogInterface;

import com.miraren.CTNavigation;

import app.model.ProfileInfo;

public final class DialogOptionClickListener implements DialogInterface.OnClickListener {

    public final ViewProfileActivity activity;

    public DialogOptionClickListener(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ViewProfileActivity self = activity;
        // The navigation context is the activity object held in the screen's own activity field.
        ViewProfileActivity ctx = self.activity;
        if (which == 0) {
            long profileId = self.profileId;
            ProfileInfo info = self.profileInfo;
            String name = info.Name;
            info = self.profileInfo;
            String imageUrl = info.ImageURL;
            String source = "fab_btn";
            CTNavigation.openEditProfile(ctx, profileId, name, imageUrl, source);
        } else {
            long profileId = self.profileId;
            String source = "fab_btn";
            int step = 4;
            CTNavigation.openEditPremiumProfile(ctx, profileId, source, step);
        }
    }
}
