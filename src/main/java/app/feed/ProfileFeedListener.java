/*
 * Answers basic-profile requests from AllFeedsFragment rows. The fragment's view model loads the
 * profile, and every value the LiveData emits posts an AdapterNotifyTask on the fragment's list.
 * Wish-status requests are ignored.
 */
package app.feed;

import com.miraren.inbox.model.VHDataListener;
import com.miraren.inbox.model.VHData;

import app.viewmodel.FeedProfileViewModel;

public final class ProfileFeedListener implements VHDataListener {
    public final AllFeedsFragment fragment;

    public ProfileFeedListener(final AllFeedsFragment allFeedsFragment) {
        this.fragment = allFeedsFragment;
    }

    @Override
    public final void onReqGetBasicFeedProfile(final long feedId, final long profileId, final int position) {
        FeedProfileViewModel feedProfileViewModel = this.fragment.feedViewModel;
        // A missing view model or a null LiveData ends the request quietly. Otherwise each request
        // adds a new observer bound to the fragment's lifecycle.
        if (feedProfileViewModel != null) {
            androidx.lifecycle.LiveData loadBasicFeedProfile = feedProfileViewModel.loadBasicFeedProfile(profileId, position, feedId);
            if (loadBasicFeedProfile != null) {
                loadBasicFeedProfile.observe(this.fragment, data -> this.fragment.recyclerView.post(new AdapterNotifyTask(this.fragment, (VHData) data)));
            }
        }
    }

    @Override
    public final void onReqGetWishStatus(final long wishId, final int position) {
    }
}
