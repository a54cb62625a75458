/*
 * Click handler on a relation-path member that opens a profile dialog. All of its state beyond the
 * clicked id and name comes from the RelationTableBuilder it was built with, read at click time:
 * the weak context, the last event id to record, and the contact-relative flag and three ids. It
 * picks the contact-relatives dialog or the plain profile dialog from those values.
 */
package com.miraren.profile;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.FeedEventRecorder;

public final class ProfileClickListener implements View.OnClickListener {

    public final RelationTableBuilder owner;

    public final long profileId;
    public final String profileName;

    public ProfileClickListener(RelationTableBuilder owner, long profileId, String profileName) {
        this.owner = owner;
        this.profileId = profileId;
        this.profileName = profileName;
    }

    @Override
    public void onClick(View v) {
        Context ctx = owner.contextRef.get();
        // A cleared or finishing context ends the click silently. The context is cast to Activity,
        // so it must be one.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        try {
            Context current = owner.contextRef.get();
            if (current == null) {
                return;
            }
            // Event 6 is recorded against the builder's lastEventId before either dialog opens.
            FeedEventRecorder.getInstance().recordFeedEvent(6, owner.lastEventId);
            boolean contactRelative = owner.isContactRelative;
            long profileId = this.profileId;
            String profileName = this.profileName;
            // Example: with contactRelative true and ids 10, 20, 30, clicking member 20 opens the
            // relatives dialog with all three ids. Clicking 10 or 30, or any id while one of them
            // is 0, falls through to the plain dialog.
            if (contactRelative
                    && owner.firstId > 0
                    && owner.secondId > 0
                    && owner.thirdId > 0
                    && profileId == owner.secondId) {
                long firstId = owner.firstId;
                String relationTag = owner.relationTag;
                long secondId = owner.secondId;
                long thirdId = owner.thirdId;
                CTNavigation.showContactRelativesProfileDialog(
                        profileId, firstId, secondId, thirdId,
                        current, profileName, relationTag, contactRelative);
                return;
            }
            // The plain dialog gets "relation_profile_view" as its source string.
            CTNavigation.showProfileDialog(profileId, current, profileName, "relation_profile_view");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTRelationView getXFeedProfile error:", e, true);
        }
    }
}
