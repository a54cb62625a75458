/*
 * Applies one FeedFilter to the fragment the feed activity hands over. A FeedFilterFragment is not
 * filtered itself: the filter goes to the page it currently shows. A MyFeedsFragment is filtered
 * directly, and any other fragment is ignored.
 */
package app.feed;

import androidx.fragment.app.Fragment;

import com.miraren.ActivityLogger;
import com.miraren.inbox.MessageFeedActivity;

import feedfilter.FeedFilter;

public final class FragmentFilterListener implements MessageFeedActivity.FragmentCallback {
    public final FeedFilter filter;

    public FragmentFilterListener(FeedFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onFragmentFound(Fragment f) {
        int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
        if (f instanceof FeedFilterFragment) {
            // Errors while reaching or filtering the inner page are logged and swallowed; the
            // MyFeedsFragment branch below sits outside this guard.
            try {
                FeedFilterFragment ff = (FeedFilterFragment) f;
                Fragment sf = ff.getCurrentFragment();
                // A null current page filters nothing, and of the matched pages only the
                // important-feeds one is skipped.
                if (sf != null) {
                    if (sf instanceof AllFeedsFragment) {
                        ((AllFeedsFragment) sf).applyFilter(filter);
                    } else if (sf instanceof ImportantFeedsFragment) {
                        // Important feeds take no filter
                    } else if (sf instanceof FeedTypeFragment) {
                        ((FeedTypeFragment) sf).applyFilter(filter);
                    } else if (sf instanceof OtherCommFeedsFragment) {
                        ((OtherCommFeedsFragment) sf).applyFilter(filter);
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("FeedFilterFragment onVideoSizeChanged error :", e, true);
            }
        } else if (f instanceof MyFeedsFragment) {
            ((MyFeedsFragment) f).applyFilter(filter);
        }
    }
}
