/*
 * Reacts to the outcome of the contacts permission request made from ViewProfileActivity. When
 * permission is allowed, it finds the family fragment and asks the fragment's view model to fetch
 * contact relations for the current profile. Allow and deny both clear the activity's permission
 * helper. Deny and retry close the activity unless the app config marks the contacts permission as
 * cancellable.
 */
package com.miraren.profile;

import android.content.Context;

import com.miraren.ActivityLogger;

import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.permissions.PermissionHelper;

import app.viewmodel.UserViewModel;

import java.util.Collections;
import java.util.List;

public final class ViewProfileCallback implements PermissionHelper.Callback {
    public final ViewProfileActivity activity;

    public ViewProfileCallback(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override // PermissionHelper.Callback
    public final void onAllowed() {
        activity.contactPermissionHelper = null;
        FamilyFragment fragment = activity.findFamilyFragment();
        if (fragment != null) {
            try {
                Context context = fragment.getContext();
                // The permission is checked again before fetching. A missing context, a missing
                // permission or a missing current profile skips the fetch.
                if (context != null && (new PermissionHelper(context)).hasContactsPermissions()) {
                    ProfileInfo currentProfile = fragment.getCurrentProfile();
                    if (currentProfile != null) {
                        List<Long> profileId = Collections.singletonList(currentProfile.ProfileID);
                        UserViewModel pViewModel = fragment.getProfileViewModel();
                        pViewModel.fetchContactRelations(profileId);
                    }
                }
            } catch (Exception e) {
                // Errors while fetching are logged and not rethrown, so a failed fetch does not
                // break the permission flow.
                ActivityLogger.logErrorReport("FamilyFragment refreshContactRelation error:", e, true);
            }

        }
    }

    @Override // PermissionHelper.Callback
    public final void onDenied() {
        this.activity.contactPermissionHelper = null;
        if (!ConfigManager.getInstance().config.isContactPermissionCancellable) {
            this.activity.finish();
        }

    }

    @Override // PermissionHelper.Callback
    public final void onRetry() {
        // Unlike onDenied, this keeps the activity's permission helper in place.
        if (!ConfigManager.getInstance().config.isContactPermissionCancellable) {
            this.activity.finish();
        }

    }
}
