package com.miraren.auth;

import app.permissions.PermissionHelper;

import com.miraren.R;

import app.imagepicker.ColorUtils;

import app.config.ConfigConstants;

public final class NewRegPhotoCallback implements PermissionHelper.Callback {
    public final NewRegActivity activity;

    public NewRegPhotoCallback(NewRegActivity activity) { this.activity = activity; }

    @Override
    public void onAllowed() {
        // Earlier picks are cleared before this list is handed to the palette as its selection, so
        // no stale paths carry over.
        activity.selectedImagePaths.clear();
        ColorUtils.init(activity.context);
        ColorUtils.ColorPalette palette = ColorUtils.ColorPalette.create(1);
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        int dark = activity.getResources().getColor(R.color.colorPrimaryDark);
        ColorUtils.ColorPalette.withColors(primary, dark).selection = activity.selectedImagePaths;
        int categoryId = ConfigConstants.categoryId;
        ColorUtils.instance.start();
    }

    /**
     * Denial and retry do nothing, so the previous selection is already gone only when access was
     * allowed.
     */
    @Override
    public void onDenied() {
    }

    @Override
    public void onRetry() {
    }

}
