/*
 * Runnable whose type selects the work. Type 0 treats the fragment as a ProfileBottomSheet and
 * records a premium view for its profile's ByProfileID. Any other value treats it as a
 * FamilyFragment and marks it, and its ViewProfileActivity, as scrolling.
 */
package com.miraren;

import androidx.fragment.app.Fragment;

import com.miraren.matrimony.CTPremiumMatrimony;
import com.miraren.profile.FamilyFragment;
import com.miraren.profile.ViewProfileActivity;

public final class FragmentCallbackRunnable implements Runnable {
    public final int type;
    public final Fragment fragment;

    public FragmentCallbackRunnable(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Both casts sit outside any try, so a fragment of the wrong class for its type makes
        // run() throw ClassCastException.
        switch (type) {
            case 0:
                ProfileBottomSheet sheet = (ProfileBottomSheet) this.fragment;
                CTPremiumMatrimony premium = new CTPremiumMatrimony(
                        sheet.getActivity());
                premium.recordPremiumProfileView(sheet.profile.ByProfileID);
                return;

            default:
                FamilyFragment familyFragment = (FamilyFragment) this.fragment;
                try {
                    familyFragment.userScrolled = true;
                    ViewProfileActivity viewProfileActivity = familyFragment.profileActivity;
                    // A fragment that has no profileActivity only gets its own userScrolled flag
                    // set.
                    if (viewProfileActivity != null) {
                        viewProfileActivity.setScrollingState(true);
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("FamilyFragment scrollToFeedsSection callback error:", e, true);
                }
                return;

        }
    }
}
