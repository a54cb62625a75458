package com.miraren;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.miraren.model.json.GetJSONResponseHelper;

/**
 * Opens a profile bottom sheet when the profile fetch succeeds. The constructor values are handed
 * to the sheet only as fragment arguments.
 */
public final class ModelBottomSheetCallback implements ApiResponseListener {
    public final Context context;
    public final long profileId;
    public final String thumbUrl;
    public final boolean isFromContactRelatives;
    public final long sourceRelativeId;
    public final String sourceRelativeName;
    public final long contactProfileId;
    public final long candidateProfileId;


    public ModelBottomSheetCallback(
            long profileId,
            long sourceRelativeId,
            long contactProfileId,
            long candidateProfileId,
            Context context,
            String thumbUrl,
            String sourceRelativeName,
            boolean isFromContactRelatives) {
        this.context = context;
        this.profileId = profileId;
        this.thumbUrl = thumbUrl;
        this.isFromContactRelatives = isFromContactRelatives;
        this.sourceRelativeId = sourceRelativeId;
        this.sourceRelativeName = sourceRelativeName;
        this.contactProfileId = contactProfileId;
        this.candidateProfileId = candidateProfileId;
    }

    @Override
    public final void apiSuccessListener(Object data) {
        Context context = this.context;
        try {
            // The progress dialog is closed first, so it also closes when the data has another
            // type or the sheet cannot be shown.
            AppUtils.dismissProgressDialog(context);

            if (data instanceof GetJSONResponseHelper.BasicFeedProfile) {
                ProfileBottomSheet modelBottomSheet = new ProfileBottomSheet();
                // The context must be this activity type. Otherwise the cast throws, and the
                // exception is only logged.
                FragmentManager fm = ((g.d_2) context).getSupportFragmentManager();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
                // The sheet receives these values only through these keys, so each key here must
                // match what it reads.
                Bundle bundle = new Bundle();
                bundle.putLong("ProfileID", profileId);
                bundle.putString("ThumbUrl", thumbUrl);
                bundle.putString("ActionView", "relation_profile_view");
                bundle.putBoolean("IsFromContactRelatives", isFromContactRelatives);
                bundle.putLong("SourceRelativeProfileID", sourceRelativeId);
                bundle.putString("SourceRelativeName", sourceRelativeName);
                bundle.putLong("ContactProfileID", contactProfileId);
                bundle.putLong("CandidateProfileID", candidateProfileId);
                modelBottomSheet.setArguments(bundle);
                if (!fm.K) {
                    transaction.c(0, modelBottomSheet, "ModelBottomSheet", 1);
                    transaction.i(true, true);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logErrorReport("CTNavigation ModelBottomSheet error:", e, true);
        }
    }

    @Override
    public final void apiErrorListener(int error) {
        Context context = this.context;
        // The error code is ignored. Only the progress dialog is closed, and no message is shown.
        AppUtils.dismissProgressDialog(context);
    }

    @Override
    public final void apiErrorListener(int error, String title, String message) {
        androidx.credentials.provider.b_2.b();
        throw null;
    }

}
