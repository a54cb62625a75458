/*
 * Handles a click on the activity's crouton view. When refreshEnabled is set, it clears the flag
 * and moves the pagers to their first page. It then turns on VVPollApp's auto-refresh flag,
 * scrolls the activity to the top, asks a FeedFilterFragment to refresh its current feed and hides
 * the crouton. When the flag is clear, it calls the activity's handleCroutonAction instead.
 */
package app.feed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.inbox.MessageFeedActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Click listener for the "refresh feeds" crouton bar button.
 * Resets current tab, refreshes the feeds, and dismisses the crouton.
 */
public final class RefreshOnClickListener implements View.OnClickListener {

    public final MessageFeedActivity activity;

    public RefreshOnClickListener(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageFeedActivity a = activity;
        if (a.refreshEnabled) {
            // The flag is cleared before any work, so it stays cleared even when the try block
            // fails; the next click then goes to handleCroutonAction.
            a.refreshEnabled = false;
            try {
                TabLayout tabLayout = a.tabLayout;
                int position;
                Fragment currentFragment;

                position = tabLayout.getSelectedTabPosition();
                currentFragment = a.getFragmentAt(position);
                // If the selected tab holds a FeedFilterFragment, only its inner pager is reset to
                // page 0. Otherwise the outer pager moves to tab 0, and if that tab's fragment is
                // a FeedFilterFragment, its inner pager is reset too.
                if (currentFragment instanceof FeedFilterFragment) {
                    FeedFilterFragment selectedFilter = (FeedFilterFragment) currentFragment;
                    ViewPager filterViewPager = selectedFilter.viewPager;
                    filterViewPager.setCurrentItem(0);
                } else {
                    ViewPager viewPager = a.viewPager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                        currentFragment = a.getFragmentAt(0);
                        if (currentFragment instanceof FeedFilterFragment) {
                            FeedFilterFragment selectedFilter = (FeedFilterFragment) currentFragment;
                            ViewPager filterViewPager = selectedFilter.viewPager;
                            filterViewPager.setCurrentItem(0);
                        }
                    }
                }

                // getClass() throws a NullPointerException when VVPollApp.instance is null, and
                // the catch below logs it.
                VVPollApp.instance.getClass();
                VVPollApp.setAutoRefreshFeed(true);

                a.scrollToTop();

                // currentFragment is the selected tab's fragment or, after the outer pager moved,
                // the fragment at tab 0. Any other fragment type gets no refresh call.
                if (currentFragment instanceof FeedFilterFragment) {
                    ((FeedFilterFragment) currentFragment).refreshCurrentFeed();
                }

                View view = a.croutonView;
                // A null croutonView throws here and lands in the catch, which leaves the crouton
                // visible.
                view.getClass();
                view.setVisibility(View.GONE);
                return;
            } catch (Exception e) {
                ActivityLogger.logErrorReport("MessageFeedActivity refreshFeedsOnCroutonView error :",
                        e, true);
                return;
            }
        }
        a.handleCroutonAction("MessageFeedActivity");
    }
}
