package com.miraren.profile;

/**
 * Dismisses the progress dialog and handles the profile response if a reload was requested.
 */
public final class ProfileRefreshTask implements Runnable {
    //region Fields
    public final ViewProfileActivity activity;
    public final String title;
    public final String message;
    //endregion

    //region Construction
    public ProfileRefreshTask(ViewProfileActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
    //endregion

    @Override
    public void run() {
        ViewProfileActivity ctx = activity;
        // The dialog is dismissed whether or not the response is handled.
        ctx.dismissProgressDialog();
        // only handle the response when a reload was requested
        if (ctx.isReloadRequested) {
            ctx.handleProfileResponse(title, message);
        }
    }
}
