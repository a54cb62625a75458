/*
 * Permission callback that, once access is allowed, opens the FishBun album picker for a single
 * image, tinted with the app's primary and primary-dark colours. Retry and denial do nothing.
 */
package com.miraren.profile;

import app.permissions.PermissionHelper;
import com.miraren.R;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;

public final class ImagePaletteCallback implements PermissionHelper.Callback {

    public final ImageOperationActivity activity;

    public ImagePaletteCallback(ImageOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllowed() {
        // The same list is passed to setSelectedImages below, so clearing it first means the
        // picker starts with nothing preselected.
        activity.imagePaths.clear();
        FishBunCreator palette = FishBun.with(activity.activity);
        palette.setMaxCount(1);
        int primaryColor = activity.getResources().getColor(R.color.colorPrimary);
        int primaryDarkColor = activity.getResources().getColor(R.color.colorPrimaryDark);
        palette.setActionBarColor(primaryColor, primaryDarkColor).setSelectedImages(activity.imagePaths);
        palette.startAlbum();
    }

    @Override
    public void onRetry() {
        // no-op
    }

    @Override
    public void onDenied() {
        // no-op
    }
}
