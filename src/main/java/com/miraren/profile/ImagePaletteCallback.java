package com.miraren.profile;

import app.permissions.PermissionHelper;
import com.miraren.R;
import config.ConfigConstants;
import palette.ColorUtils;

/**
 * Acts only once permission is granted. Retry and denial leave everything unchanged.
 */
public final class ImagePaletteCallback implements PermissionHelper.Callback {

    public final ImageOperationActivity activity;

    public ImagePaletteCallback(ImageOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllowed() {
        // imagePaths is cleared before it is handed to the palette built from the primary colors,
        // so that palette starts with an empty list.
        activity.imagePaths.clear();
        ColorUtils.initPalette(activity.activity);
        ColorUtils.ColorPalette palette = ColorUtils.ColorPalette.forMode(1);
        int color1 = activity.getResources().getColor(R.color.colorPrimary);
        int color2 = activity.getResources().getColor(R.color.colorPrimaryDark);
        ColorUtils.ColorPalette.fromColors(color1, color2).images = activity.imagePaths;
        int defaultValue = ConfigConstants.defaultValue;
        ColorUtils.cache.invalidateCache();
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
