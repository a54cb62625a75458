/*
 * Handles the basic-profile request made on behalf of a MatrimonyShortList, and each outcome first
 * dismisses that object's progress dialog. A GetBasicProfileResponse supplies the id, full name
 * and gender to showSuggestDialog with source "suggest_candidate". Any other response type stops
 * after the dismissal.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.widget.Toast;

import com.miraren.ApiResponseListener;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

/** Async suggest callback — shows the suggest dialog once the basic profile loads
 *  successfully, or opens the candidate-suggest screen as a fallback on error. */
public final class ShortListSuggestCallback implements ApiResponseListener {

    public final MatrimonyShortList shortList;
    public final long               profileId;

    public ShortListSuggestCallback(MatrimonyShortList shortList, long profileId) {
        this.shortList = shortList;
        this.profileId = profileId;
    }

    @Override
    public final void apiSuccessListener(Object responseObject) {
        shortList.dismissProgress();
        if (responseObject instanceof GetJSONResponseHelper.GetBasicProfileResponse) {
            GetJSONResponseHelper.GetBasicProfileResponse response =
                    (GetJSONResponseHelper.GetBasicProfileResponse) responseObject;
            // The dialog uses response.ProfileID, not the profileId field, which serves only the
            // error fallback below.
            shortList.showSuggestDialog(response.ProfileID, response.FullName, response.Gender, "suggest_candidate");
        }
    }

    @Override
    public final void apiErrorListener(int apiErrorCode, String apiStatus, String msg) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public final void apiErrorListener(int apiErrorCode) {
        shortList.dismissProgress();
        Context c = shortList.context;
        // 624: the profile does not exist
        if (apiErrorCode == 624) {
            AppUtils.showToast(c, "Profile Doesn't exist", Toast.LENGTH_LONG);
        } else {
            // Any code other than 624 opens candidate-suggest directly with the stored profileId
            // and skips the dialog.
            CTNavigation.openCandidateSuggest(c, "suggest_candidate", profileId);
        }
    }
}
