package com.miraren.profile;

import app.feed.AppExecutors;

import com.miraren.ApiResponseListener;

public final class ProfileApiListener implements ApiResponseListener {
    private final ViewProfileActivity activity;

    public ProfileApiListener(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apiErrorListener(int tag) {

    }

    @Override
    public void apiSuccessListener(Object output) {
        // Result handling runs on the I/O executor, so ContactSaveRunnable does its work off the
        // thread that delivered the response.
        AppExecutors.getInstance().ioExecutor.execute(new ContactSaveRunnable(output, activity));
    }

    @Override
    public void apiErrorListener(int tag, String errorTitle, String errorBody) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }
}
