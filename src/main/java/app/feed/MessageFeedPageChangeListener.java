package app.feed;

import androidx.viewpager.widget.ViewPager;

import com.miraren.CTNavigation;
import com.miraren.VVPollApp;
import com.miraren.inbox.MessageFeedActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab layout page change listener.
 */
public final class MessageFeedPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MessageFeedActivity activity;

    public MessageFeedPageChangeListener(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        MessageFeedActivity a = activity;
        // For registered users, page 3 is never kept. The pager snaps back to the selected tab
        // without animation, and the send-message screen opens instead.
        if (position == 3 && VVPollApp.instance.getSessionPrefs().isRegistered()) {
            // Stay on the current tab and open the send message screen instead
            TabLayout tabLayout = a.tabLayout;
            // With no tab layout, the pager returns to page 0.
            int currentTab = (tabLayout != null) ? a.tabLayout.getSelectedTabPosition() : 0;
            if (currentTab != 3) {
                ViewPager viewPager = a.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentTab, false);
                }
            }
            CTNavigation.openSendMessage(a, null, "MessageFeedActivity");
            return;
        }
        // Other pages, and page 3 for unregistered users, look up the tab at position and call
        // select(). A missing layout or tab is skipped.
        TabLayout tabLayout = a.tabLayout;
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }
}
