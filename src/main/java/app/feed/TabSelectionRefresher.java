/*
 * Re-selects the tab that is already selected, then asks FeedFilterFragment to load content for it
 * with false. If no tab exists at the selected position, getTabAt returns null and nothing loads.
 */
package app.feed;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectionRefresher implements Runnable {
    public final FeedFilterFragment fragment;

    public TabSelectionRefresher(final FeedFilterFragment feedFilterFragment) {
        this.fragment = feedFilterFragment;
    }

    @Override
    public final void run() {
        TabLayout tabLayout = this.fragment.tabLayout;
        TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (selectedTab != null) {
            // TabLayout reports select() on the already selected tab as a reselection, so the load
            // is requested here explicitly.
            selectedTab.select();
            FeedFilterFragment feedFilterFragment = this.fragment;
            // The position is read again after select() is called on the tab.
            feedFilterFragment.loadContent(feedFilterFragment.tabLayout.getSelectedTabPosition(), false);
        }
    }
}
