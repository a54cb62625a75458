/*
 * Receives whether an in-app review can be shown. It closes the share screen's progress dialog if
 * that is still up, then either launches the review flow or opens the store listing.
 */
package com.miraren;

import android.app.Dialog;

import app.store.InAppReviewHelper;

public final class ShareAppListener implements InAppReviewHelper.ReviewResultCallback {
    public final ShareAppActivity activity;
    public final InAppReviewHelper reviewHelper;

    public ShareAppListener(ShareAppActivity activity, InAppReviewHelper reviewHelper) {
        this.activity = activity;
        this.reviewHelper = reviewHelper;
    }

    @Override
    public void onResult(boolean showReview) {
        ShareAppActivity shareActivity = activity;
        // The dialog is touched only while the activity context is valid, and the field is cleared
        // so later checks see no dialog.
        if (!AppUtils.isContextInvalid(shareActivity.activity)) {
            Dialog progDialog = shareActivity.progressDialog;
            if (progDialog != null && progDialog.isShowing()) {
                shareActivity.progressDialog.dismiss();
                shareActivity.progressDialog = null;
            }
        }
        // This branch still runs when the context check above failed.
        if (showReview) {
            reviewHelper.launchReview();
        } else {
            CTNavigation.openPlayStore(shareActivity.activity, false);
        }
    }
}
