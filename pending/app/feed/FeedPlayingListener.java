/*
 * Passes a playing on/off flag, fixed when the listener is built, to whichever fragment the
 * message feed activity hands it. A filter fragment is unwrapped to its current child, which gets
 * the flag if it is an all-feeds, feed-type or other-community fragment. A my-feeds fragment gets
 * the flag directly, and any other fragment is ignored.
 */
package app.feed;

import androidx.fragment.app.Fragment;

import com.miraren.ActivityLogger;
import com.miraren.inbox.MessageFeedActivity;

public final class FeedPlayingListener implements MessageFeedActivity.FragmentCallback {

    public final boolean playing;

    public FeedPlayingListener(boolean playing) {
        this.playing = playing;
    }

    @Override
    public final void onFragmentFound(Fragment fragment) {
        boolean isPlaying = this.playing;
        int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
        // A filter fragment with no current child does nothing.
        if (fragment instanceof FeedFilterFragment) {
            FeedFilterFragment feedFilterFragment = (FeedFilterFragment) fragment;
            try {
                Fragment currentFragment = feedFilterFragment.getCurrentFragment();
                if (currentFragment != null) {
                    boolean isAllFeeds = currentFragment instanceof AllFeedsFragment;
                    if (isAllFeeds) {
                        ((AllFeedsFragment) currentFragment).onPlayingChanged(isPlaying);
                        return;
                    }
                    boolean isImportantFeeds = currentFragment instanceof ImportantFeedsFragment;
                    // The important-feeds child returns here without being told of the change.
                    if (isImportantFeeds) {
                        return;
                    }
                    if (currentFragment instanceof FeedTypeFragment) {
                        ((FeedTypeFragment) currentFragment).onPlayingChanged(isPlaying);
                    } else if (currentFragment instanceof OtherCommFeedsFragment) {
                        ((OtherCommFeedsFragment) currentFragment).onPlayingChanged(isPlaying);
                    }
                }
            } catch (Exception e) {
                // Any exception from the lookup or the forwarded call is logged as an error report
                // and not thrown to the caller.
                ActivityLogger.logErrorReport("FeedFilterFragment onIsPlayingChanged error :", e, true);
            }
        } else if (fragment instanceof MyFeedsFragment) {
            ((MyFeedsFragment) fragment).onPlayingChanged(isPlaying);
        }
    }
}
