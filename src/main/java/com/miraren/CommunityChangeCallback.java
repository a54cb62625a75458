package com.miraren;

import com.miraren.model.json.GetJSONResponseHelper;

import base.BaseActivity;

/**
 * Ends AppUtils.changeCommunityForGuest. The fetcher has already switched the local data to the
 * new community when the answer has Status 1; the message feed of the new community then opens.
 * Without an answer only the progress closes.
 */
public final class CommunityChangeCallback implements CommunityInfoFetcher.CommunityInfoCallback {
    public final BaseActivity activity;

    public CommunityChangeCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GetJSONResponseHelper.GetCommunityInfoResponse response) {
        AppUtils.dismissProgressDialog(activity);
        if (response != null) {
            AppUtils.sendReloadBroadcast();
            CTNavigation.openMessageFeedClearTop(activity, 1, "change_comm");
        }
    }
}
