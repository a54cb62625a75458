/*
 * Dialog listener for clearing cache: confirming shows the progress dialog and launches
 * CleanLocalPrefsCoroutine in the UserViewModel's scope; cancel and dismiss leave everything
 * unchanged.
 */
package com.miraren.preference;

import androidx.lifecycle.ViewModelKt;

import app.dialog.AlertDialogHelper;
import app.viewmodel.CleanLocalPrefsCoroutine;
import app.viewmodel.UserViewModel;

public final class ClearCacheCallback  implements AlertDialogHelper.DialogListener {
    public final ManageSpaceActivity activity;

    public ClearCacheCallback(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showProgressDialog();

        UserViewModel viewModel = activity.getViewModel();

        // The coroutine outlives the dialog and ends with the view model scope; hiding the
        // progress dialog is left to other code.
        coroutines.CoroutineLauncher.launch(
            ViewModelKt.getViewModelScope(viewModel), null,
                (scope, continuation) -> new CleanLocalPrefsCoroutine(viewModel).run(continuation), 3
        );
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismiss() {
    }

}
