/*
 * Keeps a CTViewPager and FeedFilterFragment in step with a TabLayout. The superclass moves the
 * pager to the selected tab, and the fragment swaps tab icons and calls stopVideos. Reselecting a
 * tab does nothing beyond the null check made by getClass.
 */
package app.feed;

import com.miraren.widget.CTViewPager;
import com.google.android.material.tabs.TabLayout;

public final class TabPageChangeListener extends TabLayout.ViewPagerOnTabSelectedListener {
    public final FeedFilterFragment fragment;

    public TabPageChangeListener(final FeedFilterFragment feedFilterFragment, final CTViewPager cTViewPager) {
        super(cTViewPager);
        this.fragment = feedFilterFragment;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        tab.getClass();
    }

    /**
     * The pager moves first, then the icon changes and stopVideos runs with true; onTabUnselected below does the
     * reverse with false.
     */
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        tab.getClass();
        super.onTabSelected(tab);
        FeedFilterFragment feedFilterFragment = this.fragment;
        feedFilterFragment.setSelectedTabIcon(tab);
        FeedFilterFragment.stopVideos(feedFilterFragment, true);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        tab.getClass();
        FeedFilterFragment feedFilterFragment = this.fragment;
        // super is not called here; only the icon and stopVideos change when a tab loses
        // selection.
        feedFilterFragment.setUnSelectedTabIcon(tab);
        FeedFilterFragment.stopVideos(feedFilterFragment, false);
    }
}
