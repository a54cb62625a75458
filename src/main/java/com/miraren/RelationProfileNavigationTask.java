/*
 * Opens a relation profile in one of two ways. With showBottomSheet set, it adds a
 * ProfileBottomSheet directly. The sheet gets the profile id, thumbnail, relation ids, source
 * relative name and contact-relatives flag, with ActionView fixed to "relation_profile_view".
 * Otherwise it shows a progress dialog and fetches the basic feed profile through ProfileApi, then
 * passes the same values to the relation form of ModelBottomSheetCallback.
 */
package com.miraren;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.miraren.profile.ProfileApi;

public final class RelationProfileNavigationTask implements Runnable {
    public final Context context;
    public final long profileId;
    public final String thumbUrl;
    /**
     * Sent to the sheet as SourceRelativeProfileID, and also passed to the callback on the fetch
     * path.
     */
    public final long sourceRelativeProfileId;
    public final long contactProfileId;
    public final long candidateProfileId;
    public final String sourceRelativeName;
    /**
     * Sent as IsFromContactRelatives on both paths.
     */
    public final boolean isFromContactRelatives;
    public final boolean showBottomSheet;

    /**
     * The parameter order differs from the field order: isFromContactRelatives comes before the
     * three relation ids and the name. Callers must follow this order.
     */
    public RelationProfileNavigationTask(boolean showBottomSheet, Context context, long profileId,
                                         String thumbUrl, boolean isFromContactRelatives,
                                         long sourceRelativeProfileId, String sourceRelativeName,
                                         long contactProfileId, long candidateProfileId) {
        this.showBottomSheet = showBottomSheet;
        this.context = context;
        this.profileId = profileId;
        this.thumbUrl = thumbUrl;
        this.isFromContactRelatives = isFromContactRelatives;
        this.sourceRelativeProfileId = sourceRelativeProfileId;
        this.sourceRelativeName = sourceRelativeName;
        this.contactProfileId = contactProfileId;
        this.candidateProfileId = candidateProfileId;
    }

    @Override
    public void run() {
        if (showBottomSheet) {
            try {
                Fragment appBottomSheetFragment = new ProfileBottomSheet();
                // The context must be an AppCompatActivity. Otherwise the cast throws, the exception is logged,
                // and nothing is shown.
                FragmentManager supportFragmentManager = ((androidx.appcompat.app.AppCompatActivity) this.context).getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putLong("ProfileID", this.profileId);
                bundle.putString("ThumbUrl", this.thumbUrl);
                // The action view is a constant here, not a constructor argument.
                bundle.putString("ActionView", "relation_profile_view");
                bundle.putBoolean("IsFromContactRelatives", this.isFromContactRelatives);
                bundle.putLong("SourceRelativeProfileID", this.sourceRelativeProfileId);
                bundle.putString("SourceRelativeName", this.sourceRelativeName);
                bundle.putLong("ContactProfileID", this.contactProfileId);
                bundle.putLong("CandidateProfileID", this.candidateProfileId);
                // The arguments are attached before the commit so the sheet reads them when it is
                // created.
                appBottomSheetFragment.setArguments(bundle);
                // If supportFragmentManager.isStateSaved() is true, the sheet is dropped without any log entry.
                if (!supportFragmentManager.isStateSaved()) {
                    // The sheet is added without a container, under the tag "ModelBottomSheet",
                    // the same tag ProfileNavigationTask uses.
                    transaction.add(appBottomSheetFragment, "ModelBottomSheet");
                    transaction.commitAllowingStateLoss();
                    return;
                }
                return;
            } catch (Exception e) {
                // A cast or transaction failure is logged, and the task ends without trying the
                // fetch path.
                ActivityLogger.logErrorReport("CTNavigation ModelBottomSheet error:", e, true);
                return;
            }
        }
        // Fetch path: the progress dialog appears before ProfileApi is called with both false
        // flags.
        AppUtils.showProgressDialog(this.context, "Loading.Please wait...");
        // The eight-argument constructor takes the ids first, then context, thumbUrl, the name and
        // the flag. It receives no action view.
        ModelBottomSheetCallback relationProfileCallback = new ModelBottomSheetCallback(this.profileId, this.sourceRelativeProfileId, this.contactProfileId, this.candidateProfileId, this.context, this.thumbUrl, this.sourceRelativeName, this.isFromContactRelatives);
        new ProfileApi(this.context, relationProfileCallback, this.profileId, false).fetchBasicFeedProfile(false);
    }
}
