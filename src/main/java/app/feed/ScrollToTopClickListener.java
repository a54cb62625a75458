/*
 * Click handler for the detail screen's scroll-to-top button. It finds the detail fragment by its
 * tag, scrolls that fragment's media list to the first item, and hides the button. The button is
 * hidden even when the fragment is missing or the scroll fails.
 */
package app.feed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.miraren.ActivityLogger;
import com.miraren.inbox.FeedDetailViewActivity;

public final class ScrollToTopClickListener implements View.OnClickListener {
        public final FeedDetailViewActivity activity;

        public ScrollToTopClickListener(FeedDetailViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("fragment_feed_detail");
            if (fragment instanceof FeedDetailViewFragment) {
                FeedDetailViewFragment feedDetailViewFragment =
                        (FeedDetailViewFragment) fragment;
                // A scroll failure is logged rather than thrown out of the click handler.
                try {
                    if(feedDetailViewFragment.mediaList.getLayoutManager()!=null) {
                        feedDetailViewFragment.mediaList.getLayoutManager().scrollToPosition(0);
                    }
                } catch (Exception ex) {
                    ActivityLogger.logErrorReport("FeedDetailViewFragment scrollToTop error :", ex, true);
                }
            }
            activity.scrollTopButton.hide();
        }
    }
