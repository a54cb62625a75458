/*
 * Confirms clearing the search history from a dialog on ListMembersActivity. On confirm it shows
 * the loading dialog, deletes the history on the I/O executor, then on the main executor dismisses
 * the progress dialog and hides the list. Dismiss and cancel do nothing.
 */
package com.miraren.profile;

import android.app.Dialog;
import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.CTFileUtils;

import app.dialog.AlertDialogHelper;
import app.feed.AppExecutors;

public final class ListMembersClearCallback implements AlertDialogHelper.DialogListener {

    public final ListMembersActivity activity;

    public ListMembersClearCallback(ListMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        try {
            ListMembersActivity.showLoadingDialog(activity);
            // The file removal runs off the main thread, and the UI steps are queued back to the
            // main executor because views may only be touched there.
            AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CTFileUtils.removeSearchHistory();
                    AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed only while the activity is alive, and the
                            // field is set to null so a later check sees no dialog; the list is
                            // hidden in either case.
                            if (!activity.isDestroyed()) {
                                Dialog dialog = activity.progressDialog;
                                if (dialog != null && dialog.isShowing()) {
                                    activity.progressDialog.dismiss();
                                    activity.progressDialog = null;
                                }
                            }
                            activity.recyclerView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity clearSearchHistory error:", e, true);
        }
    }

    @Override
    public void onDismiss() {
        // do nothing
    }

    @Override
    public void onCancelClicked() {
        // do nothing
    }
}
