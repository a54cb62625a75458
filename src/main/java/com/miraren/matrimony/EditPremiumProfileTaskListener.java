/*
 * Once the permission helper reports access allowed, opens the FishBun album picker for choosing a
 * single image, tinted with the app's primary and primary-dark colors. Denial and retry do
 * nothing.
 */
package com.miraren.matrimony;

import app.permissions.PermissionHelper;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;
import com.miraren.R;

public final class EditPremiumProfileTaskListener implements PermissionHelper.Callback {

    public final EditPremiumProfileActivity activity;

    public EditPremiumProfileTaskListener(EditPremiumProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllowed() {
        EditPremiumProfileActivity activity = this.activity;
        // Clearing first means the picker is handed an empty preselection list, so no earlier pick
        // appears selected.
        activity.selectedImagePaths.clear();
        FishBunCreator picker = FishBun.with(activity.activity);
        picker.setMaxCount(1);
        int primaryColor = activity.getResources().getColor(R.color.colorPrimary);
        int primaryDarkColor = activity.getResources().getColor(R.color.colorPrimaryDark);
        picker.setActionBarColor(primaryColor, primaryDarkColor).setSelectedImages(activity.selectedImagePaths);
        picker.startAlbum();
    }

    @Override
    public void onDenied() {
        // No action needed
    }

    @Override
    public void onRetry() {
        // No action needed
    }
}
