package com.miraren.profile;

import android.app.Activity;
import android.content.Context;

import com.miraren.R;

import color.ColorUtils;
import app.permissions.PermissionHelper;

/**
 * Once allowed, configures the picker with the app colours, request code 761 and
 * the presenter's profile id, then shows it.
 */
public final class ProgressDialogCallback implements PermissionHelper.Callback {
    //region View
    public final ProfileTasks presenter;
    //endregion

    //region Construction
    public ProgressDialogCallback(final ProfileTasks presenter) {
        this.presenter = presenter;
    }
    //endregion

    @Override
    public void onAllowed() {
        final ProfileTasks ctx = presenter;
        Context context = ctx.contextRef.get();
        // Nothing is shown if the context is gone or finishing. The cast assumes the context is an
        // Activity.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        // The palette is initialised, given mode 1 and the app colours, and only then gets its
        // request code and profile id before show.
        ColorUtils.init((Activity) context);
        ColorUtils.ColorPalette.setMode(1);
        int colorPrimary = context.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = context.getResources().getColor(R.color.colorPrimaryDark);
        ColorUtils.ColorPalette.setColor(colorPrimary, colorPrimaryDark);
        ColorUtils.ColorPalette colorPalette = ColorUtils.palette;
        // Whatever handles the picker result must check this same request code.
        colorPalette.requestCode = 761;
        colorPalette.profileId = ctx.profileId;
        colorPalette.show();
    }

    /**
     * Denial and retry do nothing, so the picker simply does not open.
     */
    @Override
    public void onDenied() {

    }

    @Override
    public void onRetry() {

    }
}
