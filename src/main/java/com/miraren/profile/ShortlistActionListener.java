/*
 * Handles the buttons of the shortlist dialog on ViewProfileActivity, according to whether the
 * viewed profile is already shortlisted (IsSelected). Confirm opens the "shortlist_candidate"
 * message feed tab for a shortlisted profile, and otherwise adds the profile to the shortlist.
 * Cancel removes a shortlisted profile and otherwise does nothing. Dismissing does nothing.
 */
package com.miraren.profile;

import app.dialog.AlertDialogHelper;
import app.premium.AppSettings;

import com.miraren.CTNavigation;
import com.miraren.matrimony.MatrimonyShortList;
import com.miraren.model.json.GetJSONResponseHelper;

public final class ShortlistActionListener implements AlertDialogHelper.DialogListener {
    public final ViewProfileActivity activity;

    public ShortlistActionListener(ViewProfileActivity viewProfileActivity) {
        this.activity = viewProfileActivity;
    }

    @Override
    public final void onConfirm() {
        ViewProfileActivity viewProfileActivity = this.activity;
        // Needs the profile response to be loaded already; onCancelClicked reads it the same way.
        GetJSONResponseHelper.GetBasicProfileResponse getBasicProfileResponse = viewProfileActivity.profileResponse;
        if (getBasicProfileResponse.IsSelected) {
            CTNavigation.openMessageFeedTab(viewProfileActivity.activity, "shortlist_candidate", 1, AppSettings.PERSONAL_ACTIVITY, null);
            return;
        }
        long profileId = getBasicProfileResponse.ProfileID;
        // The add result goes to a MatrimonyAddRemoveCallback for the same activity, as the
        // removal in onCancelClicked does.
        new MatrimonyShortList(viewProfileActivity.activity, new MatrimonyAddRemoveCallback(viewProfileActivity)).addOrRemoveShortList(profileId, "Add");
    }

    @Override
    public final void onCancelClicked() {
        ViewProfileActivity viewProfileActivity = this.activity;
        GetJSONResponseHelper.GetBasicProfileResponse getBasicProfileResponse = viewProfileActivity.profileResponse;
        if (getBasicProfileResponse.IsSelected) {
            long profileId = getBasicProfileResponse.ProfileID;
            new MatrimonyShortList(viewProfileActivity.activity, new MatrimonyAddRemoveCallback(viewProfileActivity)).addOrRemoveShortList(profileId, "Remove");
        }
    }

    @Override
    public final void onDismiss() {
    }
}
