package com.miraren;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miraren.model.json.GetJSONResponseHelper;

/**
 * The relation form of ModelBottomSheetCallback: once the basic profile has arrived, the profile
 * sheet opens with the relation ids and names RelationProfileNavigationTask passes to it directly.
 */
public final class RelationProfileCallback implements ApiResponseListener {
    public final long profileId;
    public final long sourceRelativeProfileId;
    public final long contactProfileId;
    public final long candidateProfileId;
    public final Context context;
    public final String thumbUrl;
    public final String sourceRelativeName;
    public final boolean isFromContactRelatives;

    public RelationProfileCallback(long profileId, long sourceRelativeProfileId, long contactProfileId, long candidateProfileId,
                                   Context context, String thumbUrl, String sourceRelativeName, boolean isFromContactRelatives) {
        this.profileId = profileId;
        this.sourceRelativeProfileId = sourceRelativeProfileId;
        this.contactProfileId = contactProfileId;
        this.candidateProfileId = candidateProfileId;
        this.context = context;
        this.thumbUrl = thumbUrl;
        this.sourceRelativeName = sourceRelativeName;
        this.isFromContactRelatives = isFromContactRelatives;
    }

    @Override
    public final void apiSuccessListener(Object responseObject) {
        try {
            AppUtils.dismissProgressDialog(context);
            if (responseObject instanceof GetJSONResponseHelper.BasicFeedProfile) {
                Fragment bottomSheetFragment = new ProfileBottomSheet();
                FragmentManager fragmentManager = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle arguments = new Bundle();
                arguments.putLong("ProfileID", profileId);
                arguments.putString("ThumbUrl", thumbUrl);
                arguments.putString("ActionView", "relation_profile_view");
                arguments.putBoolean("IsFromContactRelatives", isFromContactRelatives);
                arguments.putLong("SourceRelativeProfileID", sourceRelativeProfileId);
                arguments.putString("SourceRelativeName", sourceRelativeName);
                arguments.putLong("ContactProfileID", contactProfileId);
                arguments.putLong("CandidateProfileID", candidateProfileId);
                bottomSheetFragment.setArguments(arguments);
                if (!fragmentManager.isStateSaved()) {
                    transaction.add(bottomSheetFragment, "ModelBottomSheet");
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTNavigation RelationProfileSheet error:", e, true);
        }
    }

    @Override
    public final void apiErrorListener(int statusCode) {
        AppUtils.dismissProgressDialog(context);
    }

    @Override
    public final void apiErrorListener(int statusCode, String errorMessage, String webServiceUrl) {
        AppUtils.dismissProgressDialog(context);
    }
}
