/*
 * Closes the profile screen's progress dialog, then opens a "Profile Abuse Report" for that
 * screen's profile ID with the second string as report URL, passing the stored items list and
 * request code -1.
 */
package com.miraren.profile;

import android.content.Context;

import com.miraren.CTNavigation;
import com.miraren.StringPairCallback;

import java.util.ArrayList;

public final class ProfileAbuseListener implements StringPairCallback {
    public final ViewProfileActivity activity;
    public final ArrayList items;

    public ProfileAbuseListener(ViewProfileActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onPair(String val, String reportAbuseUrl) {
        ViewProfileActivity activity = this.activity;
        activity.dismissProgressDialog();
        Context context = activity.activity;
        long profileId = activity.profileId;
        CTNavigation.openAbuseReport(context, profileId, reportAbuseUrl, "Profile Abuse Report", items, -1, "ct_profile_abuse");
    }
}
