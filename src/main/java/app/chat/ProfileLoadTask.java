/*
 * Starts a basic profile request for one profile ID through BasicProfileLoader, with a
 * ProfileFeedListener built from the view model and the index as its callback, so the response is
 * delivered there rather than returned.
 */
package app.chat;

import com.miraren.profile.BasicProfileLoader;

public final class ProfileLoadTask implements Runnable {
    public final long profileId;
    public final ProfileFeedLiveData viewModel;
    public final Integer index;

    public ProfileLoadTask(long profileId, ProfileFeedLiveData viewModel, Integer index) {
        this.profileId = profileId;
        this.viewModel = viewModel;
        this.index = index;
    }

    @Override
    public void run() {
        ProfileFeedListener profileFeedListener = new ProfileFeedListener(viewModel,index);
        BasicProfileLoader basicProfileLoader = new BasicProfileLoader(profileFeedListener);
        basicProfileLoader.requestBasicFeedProfile(profileId);
    }
}
