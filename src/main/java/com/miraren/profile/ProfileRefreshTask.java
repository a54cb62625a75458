package com.miraren.profile;

/**
 * Dismisses the progress dialog and handles the profile response if a reload was requested.
 */
public final class ProfileRefreshTask implements Runnable {
    //region Fields
    public final ViewProfileActivity activity;
    public final String response;
    public final String cacheKey;
    //endregion

    //region Construction
    public ProfileRefreshTask(ViewProfileActivity activity, String response, String cacheKey) {
        this.activity = activity;
        this.response = response;
        this.cacheKey = cacheKey;
    }
    //endregion

    @Override
    public void run() {
        ViewProfileActivity ctx = activity;
        // The dialog is dismissed whether or not the response is handled.
        ctx.dismissProgressDialog();
        // only handle the response when a reload was requested
        if (ctx.isReloadRequested) {
            ctx.handleProfileResponse(response, cacheKey);
        }
    }
}
