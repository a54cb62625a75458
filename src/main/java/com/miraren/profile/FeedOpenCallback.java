/*
 * On confirm, a feed posted by the current profile goes through the fragment's delete
 * confirmation, and any other feed is deleted directly by its message ID.
 */
package com.miraren.profile;

import com.miraren.model.json.Feed;

import app.dialog.AlertDialogHelper;
import app.model.ProfileRepository;

public final class FeedOpenCallback implements AlertDialogHelper.DialogListener {
    public final FamilyFragment owner;
    public final Feed feed;
    public FeedOpenCallback(FamilyFragment owner, Feed feed) {
        this.owner = owner;
        this.feed = feed;
    }
    @Override public final void onConfirm() {
        long postedById = feed.PostedByProfileID;
        // A poster ID of 0 never counts as the current profile, even when the repository also
        // returns 0, so such feeds are deleted directly.
        if (postedById != 0 && postedById == ProfileRepository.getInstance().getProfileId()) {
            owner.confirmDeleteMessage(feed.MessageID);
        }
        else {
            owner.deleteFeed(feed.MessageID);
        }
    }
    @Override public final void onDismiss() { }
    @Override public final void onCancelClicked() { }
}
