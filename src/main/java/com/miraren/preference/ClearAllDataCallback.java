/*
 * Dialog listener for clearing all data: confirming shows the progress dialog and launches
 * SyncLocalPrefsTask with true in the UserViewModel's scope, while cancel and dismiss do nothing.
 */
package com.miraren.preference;

import androidx.lifecycle.ViewModelKt;

import app.dialog.AlertDialogHelper;
import app.viewmodel.SyncLocalPrefsTask;
import app.viewmodel.UserViewModel;

public final class ClearAllDataCallback  implements AlertDialogHelper.DialogListener {
    public final ManageSpaceActivity activity;

    public ClearAllDataCallback(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showProgressDialog();

        UserViewModel viewModel = activity.getViewModel();

        // Bound to the view model scope, so the work is cancelled with the view model rather than
        // with the dialog; nothing in this class hides the progress dialog.
        coroutines.CoroutineLauncher.launch(
            ViewModelKt.getViewModelScope(viewModel), null,
                (scope, continuation) -> new SyncLocalPrefsTask(viewModel, true).run(continuation), 3
        );
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismiss() {
    }

}
