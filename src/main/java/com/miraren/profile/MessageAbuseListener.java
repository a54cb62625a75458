/*
 * Handles the string pair from a StringPairCallback by closing the adapter's progress dialog and
 * opening a "Message Abuse Report" for the stored profile ID, using the second string as the
 * report URL.
 */
package com.miraren.profile;

import android.content.Context;

import com.miraren.CTNavigation;
import com.miraren.StringPairCallback;

public final class MessageAbuseListener implements StringPairCallback {
    public final FamilyFeedAdapter host;
    public final long profileId;
    public final int requestCode;

    public MessageAbuseListener(FamilyFeedAdapter host, long profileId, int requestCode) {
        this.host = host;
        this.profileId = profileId;
        this.requestCode = requestCode;
    }

    @Override
    public final void onPair(String val, String reportAbuseUrl) {
        this.host.dismissProgressDialog();
        Context context = this.host.context;
        // The first string of the pair is ignored; the stored request code goes to the report
        // screen unchanged.
        int requestCode = this.requestCode;
        CTNavigation.openAbuseReport(context, profileId, reportAbuseUrl, "Message Abuse Report", null, requestCode, "ct_message_abuse");
    }
}
