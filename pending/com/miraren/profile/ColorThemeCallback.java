/*
 * Runs when the photo upload sheet reports a selection. It initialises ColorUtils for the profile
 * activity's host activity and looks up the palette for the stored position. It then creates a
 * palette from the app's primary and primary-dark colours and sets the stored style on
 * ColorUtils.palette before calling apply().
 */
package com.miraren.profile;

import com.miraren.R;

import theme.ColorUtils;
import themeconfig.ThemeConfig;

public final class ColorThemeCallback implements PhotoUploadInfoSheet.PhotoUploadListener {
    public final ViewProfileActivity activity;
    public final int position, style;
    public ColorThemeCallback(ViewProfileActivity activity, int position, int style) {
        this.activity = activity;
        this.position = position;
        this.style = style;
    }
    @Override public final void onSelected() {
        ColorUtils.init(activity.activity);
        ColorUtils.ColorPalette.getPalette(position);
        int primaryColor = activity.getResources().getColor(R.color.colorPrimary);
        int primaryDarkColor = activity.getResources().getColor(R.color.colorPrimaryDark);
        ColorUtils.ColorPalette.create(primaryColor, primaryDarkColor);
        int themeMode = ThemeConfig.mode;
        ColorUtils.ColorPalette palette = ColorUtils.palette;
        palette.style = this.style;
        palette.apply();
    }
}
