/*
 * Forwards each page selection of the feed filter ViewPager to its FeedFilterFragment. It first
 * updates the unread count on the tabs for the new position, then loads that position's content
 * with false as the second argument. Scroll callbacks are ignored.
 */
package app.feed;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener for feed filter viewpager.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final FeedFilterFragment fragment;

    public PageChangeListener(FeedFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.updateUnreadCountWithTabs(position);
        fragment.loadContent(position, false);
    }
}
