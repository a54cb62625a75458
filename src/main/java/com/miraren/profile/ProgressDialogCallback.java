package com.miraren.profile;

import android.app.Activity;
import android.content.Context;

import com.miraren.R;

import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.FishBunCreator;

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

        // The picker gets the app colours, then its request code and profile id before it starts.
        FishBunCreator picker = FishBun.with((Activity) context);
        int colorPrimary = context.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = context.getResources().getColor(R.color.colorPrimaryDark);
        picker.setActionBarColor(colorPrimary, colorPrimaryDark);
        // Whatever handles the picker result must check this same request code.
        picker.setRequestCode(761);
        picker.setProfileId(ctx.profileId);
        picker.startAlbum();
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
