package com.miraren.profile;

/**
 * Dismisses the progress dialog and handles the profile response.
 */
public final class ProfileReloadTask implements Runnable {
    //region Fields
    public final ViewProfileActivity activity;
    public final String title;
    public final String message;
    //endregion

    //region Construction
    public ProfileReloadTask(ViewProfileActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
    //endregion

    @Override
    public void run() {
        ViewProfileActivity ctx = activity;
        ctx.dismissProgressDialog();
        // Unlike ProfileRefreshTask, this handles the response every time, after dismissing the
        // dialog.
        ctx.handleProfileResponse(title, message);
    }
}
