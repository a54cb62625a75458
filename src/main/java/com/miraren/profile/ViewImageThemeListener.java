package com.miraren.profile;

import com.miraren.R;

import app.imageviewer.ColorUtils;
import app.imageviewer.config.ConfigConstants;

public final class ViewImageThemeListener implements PhotoUploadInfoSheet.PhotoUploadListener {
    public final ViewImageActivity activity;

    public ViewImageThemeListener(ViewImageActivity viewImageActivity) {
        this.activity = viewImageActivity;
    }

    /**
     * ColorUtils.init runs first. The palette gets the app's primary colors and the activity's
     * image paths before ColorUtils.current is launched.
     */
    @Override
    public final void onSelected() {
        ViewImageActivity viewImageActivity = this.activity;
        ColorUtils.init(viewImageActivity.context);
        ColorUtils.ColorPalette.of(1).withColors(viewImageActivity.getResources().getColor(R.color.colorPrimary), viewImageActivity.getResources().getColor(R.color.colorPrimaryDark)).images = viewImageActivity.imagePaths;
        int mode = ConfigConstants.mode;
        ColorUtils.current.launch();
    }
}
