/*
 * Forwards a playback position to the feed fragment that a MessageFeedActivity lookup finds. A
 * FeedFilterFragment is unwrapped to its current child page, and that page gets the position if it
 * is one of the handled feed types. A MyFeedsFragment gets the position directly, and any other
 * fragment is ignored.
 */
package app.feed;

import androidx.fragment.app.Fragment;

import com.miraren.ActivityLogger;
import com.miraren.inbox.MessageFeedActivity;

public final class FragmentPlaybackListener implements MessageFeedActivity.FragmentCallback {
    public final int position;

    public FragmentPlaybackListener(int position) {
        this.position = position;
    }

    @Override
    public void onFragmentFound(Fragment fragment) {
        if (fragment instanceof FeedFilterFragment) {
            FeedFilterFragment feedFilterFragment = (FeedFilterFragment) fragment;
            // Errors from reading or notifying the child page are logged, not rethrown, so a
            // failing page cannot break the lookup callback.
            try {
                Fragment currentFragment = feedFilterFragment.getCurrentFragment();
                if (currentFragment != null) {
                    if (currentFragment instanceof AllFeedsFragment) {
                        ((AllFeedsFragment) currentFragment).onPlaybackStateChanged(position);
                    } else if (currentFragment instanceof ImportantFeedsFragment) {
                        // Important feeds are left untouched.
                    } else if (currentFragment instanceof FeedTypeFragment) {
                        ((FeedTypeFragment) currentFragment).onPlaybackStateChanged(position);
                    } else if (currentFragment instanceof OtherCommFeedsFragment) {
                        ((OtherCommFeedsFragment) currentFragment).onPlaybackStateChanged(position);
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport(
                        "FeedFilterFragment onPlaybackStateChanged error :", e, true);
            }
            // Returning here keeps a filter host away from the MyFeedsFragment check below.
            return;
        }
        if (fragment instanceof MyFeedsFragment) {
            ((MyFeedsFragment) fragment).onPlaybackStateChanged(position);
        }
    }
}
