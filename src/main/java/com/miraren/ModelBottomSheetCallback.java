/*
 * Holds the profile and relation values captured when a profile request is made. When the API
 * answers, it dismisses the progress dialog, and for a BasicFeedProfile response it adds a
 * ProfileBottomSheet that carries those values as fragment arguments. Every field is final and set
 * once by one of the two constructors.
 */
package com.miraren;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miraren.model.json.GetJSONResponseHelper;

import base.BaseActivity;

/**
 * Response listener that shows a ProfileBottomSheet for profileId. The context must be an
 * AppCompatActivity, because its support fragment manager is used. The relation form also hands
 * the sheet the relation ids and names.
 */
public final class ModelBottomSheetCallback implements ApiResponseListener {
    public final long profileId;
    public final Context context;
    public final String thumbUrl;
    public final String actionView;
    /**
     * These five fields are zero, false or null unless the relation constructor sets them.
     */
    public final boolean isFromContactRelatives;
    public final long sourceRelativeId;
    public final String sourceRelativeName;
    public final long contactProfileId;
    public final long candidateProfileId;

    /**
     * A plain profile view: the relation ids are 0, sourceRelativeName is null and
     * isFromContactRelatives is false, so the sheet gets the same keys with empty values.
     */
    public ModelBottomSheetCallback(long profileId, Context context, String thumbUrl, String actionView) {
        this.context = context;
        this.profileId = profileId;
        this.thumbUrl = thumbUrl;
        this.actionView = actionView;
        this.isFromContactRelatives = false;
        this.sourceRelativeId = 0L;
        this.sourceRelativeName = null;
        this.contactProfileId = 0L;
        this.candidateProfileId = 0L;
    }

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
        // The action name is fixed here rather than taken from the caller.
        this.actionView = "relation_profile_view";
        this.isFromContactRelatives = isFromContactRelatives;
        this.sourceRelativeId = sourceRelativeId;
        this.sourceRelativeName = sourceRelativeName;
        this.contactProfileId = contactProfileId;
        this.candidateProfileId = candidateProfileId;
    }

    @Override
    public final void apiSuccessListener(Object responseObject) {
        try {
            AppUtils.dismissProgressDialog(context);
            // Any other response type only dismisses the progress dialog, and no sheet is shown.
            if (responseObject instanceof GetJSONResponseHelper.BasicFeedProfile) {
                Fragment bottomSheetFragment = new ProfileBottomSheet();
                // A context that is not an AppCompatActivity throws ClassCastException, which the
                // catch below logs.
                FragmentManager fragmentManager = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle arguments = new Bundle();
                arguments.putLong("ProfileID", profileId);
                arguments.putString("ThumbUrl", thumbUrl);
                arguments.putString("ActionView", actionView);
                arguments.putBoolean("IsFromContactRelatives", isFromContactRelatives);
                arguments.putLong("SourceRelativeProfileID", sourceRelativeId);
                arguments.putString("SourceRelativeName", sourceRelativeName);
                arguments.putLong("ContactProfileID", contactProfileId);
                arguments.putLong("CandidateProfileID", candidateProfileId);
                bottomSheetFragment.setArguments(arguments);
                // When state is already saved, the sheet is skipped. Otherwise it is added under
                // the tag ModelBottomSheet with no container, and commitAllowingStateLoss does not
                // throw if state gets saved first.
                if (!fragmentManager.isStateSaved()) {
                    transaction.add(bottomSheetFragment, "ModelBottomSheet");
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTNavigation ModelBottomSheet error:", e, true);
        }
    }

    /**
     * This only closes the progress dialog and shows nothing else.
     */
    @Override
    public final void apiErrorListener(int statusCode) {
        AppUtils.dismissProgressDialog(context);
    }

    @Override
    public final void apiErrorListener(int statusCode, String title, String errorResponse) {
        throw new kotlin.NotImplementedError();
    }
}
