/*
 * Runs when a profile task finishes. It dismisses the presenter's progress, then opens the image
 * operation screen for the stored photo URL with the presenter's profile id and premium flag.
 */
package com.miraren.profile;

import android.app.Activity;
import android.content.Context;

import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;

/**
 * Dismisses the progress and opens the image operations for the profile photo.
 */
public final class ProfilePhotoCallback implements ProfileTasks.TaskCallback {
    //region Fields
    public final ProfileTasks presenter;
    public final String photoUrl;
    //endregion

    //region Construction
    public ProfilePhotoCallback(final ProfileTasks presenter, final String photoUrl) {
        this.presenter = presenter;
        this.photoUrl = photoUrl;
    }
    //endregion

    @Override
    public void onLoaded() {
        // Progress is dismissed before the checks below, so it closes even when the method returns
        // early.
        presenter.dismissProgress();
        Context ctx = presenter.contextRef.get();
        // The context is held through a weak reference and may be gone. The cast assumes it is an
        // Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        GetJSONResponseHelper.GetBasicProfileResponse profile = presenter.profile;
        if (profile == null) {
            return;
        }

        long pId = profile.ProfileID;
        // Either the public or the private premium flag is enough to count as premium.
        boolean premium = profile.IsPremium || profile.IsPrivatePremium;
        CTNavigation.openImageOperation(ctx, pId, photoUrl, "Profile Photo", premium, "person_photo");
    }
}
