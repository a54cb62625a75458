/*
 * Runs after the photo permission is granted. It first clears the activity's chosen image paths.
 * When the config flag is set and the image type is "Profile Photo", it shows the photo upload
 * info sheet; otherwise it opens the FishBun album picker tinted with the app's primary colours.
 * Denial and retry do nothing.
 */
package com.miraren.profile;

import com.miraren.ActivityLogger;
import com.miraren.R;

import app.model.ConfigManager;
import app.permissions.PermissionHelper;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;

public final class PhotoDialogCallback implements PermissionHelper.Callback {
    public final ViewImageActivity activity;
    public PhotoDialogCallback(ViewImageActivity activity) { this.activity = activity; }
    @Override public final void onAllowed() {
        // The picker is handed this same list as its selected images, so clearing it here means
        // the picker starts with nothing selected.
        activity.imagePaths.clear();
        if (ConfigManager.getInstance().config.isShowPhotoUpdateNote
                && activity.imageType.equals("Profile Photo")) {
            try {
                PhotoUploadInfoSheet dialog = new PhotoUploadInfoSheet();
                dialog.setCallback(new ViewImageThemeListener(activity));
                dialog.show(activity.getSupportFragmentManager(),
                        "photoUploadInfoBottomSheet");
            } catch (Exception e) {
                ActivityLogger.logErrorReport(
                        "ViewImageActivity showFrontFacingPhotoDialog error:", e,
                        true);
            }
        } else {
            FishBunCreator picker = FishBun.with(activity.context);
            // The picker lets the user choose at most one image.
            picker.setMaxCount(1);
            int primaryColor = activity.getResources().getColor(R.color.colorPrimary);
            int primaryDarkColor = activity.getResources().getColor(R.color.colorPrimaryDark);
            picker.setActionBarColor(primaryColor, primaryDarkColor).setSelectedImages(activity.imagePaths);
            picker.startAlbum();
        }
    }
    @Override public final void onDenied() { }
    @Override public final void onRetry() { }
}
