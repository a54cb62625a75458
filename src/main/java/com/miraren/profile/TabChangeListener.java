/*
 * Keeps the view pager and the activity's floating action buttons matched to the selected tab. A
 * tap moves the pager and passes the same index to updateFabs; reselecting or leaving a tab does
 * nothing.
 */
package com.miraren.profile;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabChangeListener extends TabLayout.ViewPagerOnTabSelectedListener {
    private final ViewProfileActivity activity;
    private final ViewPager viewPager;

    public TabChangeListener(ViewProfileActivity activity, ViewPager viewPager) {
        super(viewPager);
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // This override replaces the parent's onTabSelected, so it sets the page itself before
        // updating the buttons.
        this.viewPager.setCurrentItem(tab.getPosition());
        this.activity.updateFabs(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
