package com.miraren.preference;

import androidx.lifecycle.s0_2;

import app.dialog.AlertDialogHelper;
import app.viewmodel.SyncLocalPrefsTask;
import app.viewmodel.UserViewModel;

public final class ClearAllDataCallback  implements AlertDialogHelper.DialogListener {
    public final ManageSpaceActivity activity;

    public ClearAllDataCallback(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    /**
     * The progress dialog is shown before SyncLocalPrefsTask starts, with its flag set to true.
     */
    @Override
    public void onConfirm() {
        activity.showProgressDialog();

        UserViewModel viewModel = activity.getViewModel();

        mc.g_2.b(
            s0_2.a(viewModel), null,
                new SyncLocalPrefsTask(viewModel, true, null), 3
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
