/*
 * On a click, opens the full profile view for the activity's profileId and profile image, passing
 * "person_name" as the source label.
 */
package com.miraren.tree;

import android.view.View;

import com.miraren.CTNavigation;

public final class PersonNameClickListener implements View.OnClickListener {
    public final AddFamilyActivity activity;

    public PersonNameClickListener(AddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The click does nothing unless the main scroll view or the basic profile layout is
        // visible, so clicks made while both are hidden or gone are dropped.
        if (activity.mainScrollView.getVisibility()
                == View.VISIBLE
                || activity.basicProfileLayout.getVisibility()
                == View.VISIBLE) {
            CTNavigation.openViewProfileFull(
                    activity.hostActivity,
                    activity.profileId,
                    activity.profile.Image,
                    "",
                    1,
                    false,
                    "person_name",
                    false);
        }
    }
}
