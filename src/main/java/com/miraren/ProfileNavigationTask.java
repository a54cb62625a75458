/*
 * Opens a profile in one of two ways. With showBottomSheet set, it adds a ProfileBottomSheet
 * directly, passing profileId, thumbUrl and actionView as arguments. Otherwise it shows a progress
 * dialog and has ProfileApi fetch the basic feed profile. ModelBottomSheetCallback then receives
 * the same id, context, thumbnail and action view.
 */
package com.miraren;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miraren.profile.ProfileApi;

public final class ProfileNavigationTask implements Runnable {
    public final Context context;
    public final long profileId;
    public final String thumbUrl;
    public final String actionView;
    public final boolean showBottomSheet;

    public ProfileNavigationTask(boolean showBottomSheet, Context context, long profileId,
                                 String thumbUrl, String actionView) {
        this.showBottomSheet = showBottomSheet;
        this.context = context;
        this.profileId = profileId;
        this.thumbUrl = thumbUrl;
        this.actionView = actionView;
    }

    @Override
    public void run() {
        if (showBottomSheet) {
            try {
                Fragment appBottomSheetFragment = new ProfileBottomSheet();
                // The context must be an AppCompatActivity. Any other type throws ClassCastException, which is
                // caught below and logged, and nothing is shown.
                FragmentManager supportFragmentManager = ((androidx.appcompat.app.AppCompatActivity) this.context).getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // The arguments are set before the transaction is committed, so the sheet has them
                // when it is created.
                Bundle bundle = new Bundle();
                bundle.putLong("ProfileID", this.profileId);
                bundle.putString("ThumbUrl", this.thumbUrl);
                bundle.putString("ActionView", this.actionView);
                appBottomSheetFragment.setArguments(bundle);
                // When supportFragmentManager.isStateSaved() is true, the sheet is skipped silently, with
                // nothing logged.
                if (!supportFragmentManager.isStateSaved()) {
                    // The sheet is added without a container, under the tag "ModelBottomSheet".
                    transaction.add(appBottomSheetFragment, "ModelBottomSheet");
                    transaction.commitAllowingStateLoss();
                    return;
                }
                return;
            } catch (Exception e) {
                // When the sheet path fails, it ends here and never falls back to the fetch path.
                ActivityLogger.logErrorReport("CTNavigation ModelBottomSheet error:", e, true);
                return;
            }
        }
        // Fetch path: the dialog is shown first, then the profile is requested with both false
        // flags.
        AppUtils.showProgressDialog(this.context, "Loading.Please wait...");
        new ProfileApi(this.context, new ModelBottomSheetCallback(this.profileId, this.context, this.thumbUrl, this.actionView), this.profileId, false).fetchBasicFeedProfile(false);
    }
}
