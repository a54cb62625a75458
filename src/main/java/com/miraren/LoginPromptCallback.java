/*
 * Receives the in-app review check. It hides the progress dialog, then launches the review flow
 * when result is true or opens the Play Store listing when it is false.
 */
package com.miraren;

import app.store.InAppReviewHelper;

public final class LoginPromptCallback implements InAppReviewHelper.ReviewResultCallback {
    public final UriCommandHandler activity;
    public final InAppReviewHelper dialog;

    public LoginPromptCallback(UriCommandHandler activity, InAppReviewHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean result) {
        activity.hideProgressDialog();
        if (result) {
            dialog.launchReview();
        } else {
            CTNavigation.openPlayStore(activity.context, false);
        }
    }
}
