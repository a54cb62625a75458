package com.miraren.preference;

import androidx.lifecycle.s0_2;

import app.dialog.AlertDialogHelper;
import app.viewmodel.CleanLocalPrefsCoroutine;
import app.viewmodel.UserViewModel;

public final class ClearCacheCallback  implements AlertDialogHelper.DialogListener {
    public final ManageSpaceActivity activity;

    public ClearCacheCallback(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    /**
     * The progress dialog is shown before the cleanup work starts.
     */
    @Override
    public void onConfirm() {
        activity.showProgressDialog();

        UserViewModel viewModel = activity.getViewModel();

        mc.g_2.b(
            s0_2.a(viewModel), null,
                new CleanLocalPrefsCoroutine(viewModel, null), 3
        );
    }

    /**
     * Cancel and dismiss do nothing, since no progress is shown until confirm.
     */
    @Override
    public void onCancel2() {
    }

    @Override
    public void onDismiss() {
    }

}
