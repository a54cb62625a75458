/*
 * Handles the basic-profile API result for MatCandidateSuggestActivity.
 */
package com.miraren.matrimony;

import android.widget.Toast;

import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

import overlay.TipBubbleManager;

public final class BasicProfileCallback implements ApiResponseListener {
    public final MatCandidateSuggestActivity activity;

    public BasicProfileCallback(MatCandidateSuggestActivity matCandidateSuggestActivity) {
        this.activity = matCandidateSuggestActivity;
    }

    @Override
    public final void apiErrorListener(int errorCode) {
        MatCandidateSuggestActivity activity = this.activity;
        activity.hideProgressDialog();
        // Both paths hide the progress dialog first. Code 624 shows a long toast and goes back as
        // if the user pressed Back; any other code goes to showError.
        if (errorCode == 624) {
            AppUtils.showToast(activity.context, "Profile Doesn't exist", Toast.LENGTH_LONG);
            activity.getOnBackPressedDispatcher().onBackPressed();
        } else {
            activity.showError(errorCode);
        }
    }

    @Override
    public final void apiSuccessListener(Object obj) {
        MatCandidateSuggestActivity activity = this.activity;
        activity.hideProgressDialog();
        // The object is cast to GetBasicProfileResponse, so a different type throws
        // ClassCastException here. After it is stored, a tip bubble is anchored left of the search
        // field.
        activity.basicProfile = (GetJSONResponseHelper.GetBasicProfileResponse) obj;
        TipBubbleManager.getInstance().show(activity.searchEditText, "", "Search Name For Matrimony Suggestion", TipBubbleManager.Gravity.LEFT);
    }

    @Override
    public final void apiErrorListener(int apiErrorCode, String msg, String navigation) {
        throw new kotlin.NotImplementedError();
    }
}
