/*
 * Builds the profile screen's pager and tabs once the top view has been laid out. The middle tab
 * is chosen by page type, and the start tab by the last tab viewed or the server's ShowTab. For
 * community pages it swaps tab text for icons, adds the tab change listener, reveals the content
 * and marks the profile loaded.
 */
package com.miraren.profile;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewTreeObserver;

import app.typography.LanguageTextFormatter;

import com.miraren.R;
import com.miraren.translation.CTLangManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

public final class ProfileLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ViewProfileActivity activity;

    public ProfileLayoutListener(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so this setup runs once per registration instead of
        // on every layout pass.
        this.activity.topView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        ArrayList<CharSequence> titles = new ArrayList<>();
        titles.add("Family");
        // A community page wins over premium, so a page with both flags gets "About".
        if (this.activity.profileResponse.IsCommunityPage) {
            titles.add("About");
        } else if (this.activity.profileResponse.IsPremium) {
            titles.add("Premium");
        } else {
            titles.add("Profile");
        }
        titles.add("Contact");

        // isReloadRequested goes to the new adapter and is cleared just below, so the reload
        // request applies to this one adapter build.
        ViewProfileActivity.ProfilePagerAdapter adapter = this.activity.new ProfilePagerAdapter(Objects.requireNonNull(this.activity.getSupportFragmentManager()), titles, this.activity.isReloadRequested);

        this.activity.viewPager.setAdapter(adapter);

        this.activity.isReloadRequested = false;

        // A non-empty lastTabName takes priority over the ShowTab value sent with the profile.
        String showTab = this.activity.lastTabName;
        if (showTab.length() == 0) {
            showTab = this.activity.profileResponse.ShowTab;
        }

        // The names match case-insensitively. "About" matches none of them, so ShowTab "About"
        // falls to the default branch and opens tab 0.
        if (showTab.equalsIgnoreCase("Family")) {
            this.activity.viewPager.setCurrentItem(0);
            this.activity.updateFabs(0);
        } else if (showTab.equalsIgnoreCase("Profile") || showTab.equalsIgnoreCase("Premium")) {
            this.activity.viewPager.setCurrentItem(1);
            this.activity.updateFabs(1);
        } else if (showTab.equalsIgnoreCase("Contact")) {
            this.activity.viewPager.setCurrentItem(2);
            this.activity.updateFabs(2);
        } else {
            this.activity.viewPager.setCurrentItem(0);
            this.activity.updateFabs(0);
        }
        
        // Font setups
        LanguageTextFormatter formatter = LanguageTextFormatter.getInstance(this.activity.activity);
        // The formatter singleton takes the current language and typeface before the tabs are
        // created from the pager.
        String language = CTLangManager.getInstance().getLanguage();
        Typeface typeface = CTLangManager.getInstance().getTypeface();
        formatter.language = language;
        formatter.typeface = typeface;
        // This call builds the tabs from the adapter's titles, so the icon changes below must come
        // after it.
        this.activity.tabLayout.setupWithViewPager(this.activity.viewPager);

        // On community pages tabs 0 to 2 show only icons; each tab is null-checked before use.
        if (this.activity.profileResponse.IsCommunityPage) {
            TabLayout.Tab familyTab = this.activity.tabLayout.getTabAt(0);
            if (familyTab != null) {
                familyTab.setIcon(R.drawable.ic_group);
            }
            TabLayout.Tab familyTextTab = this.activity.tabLayout.getTabAt(0);
            if (familyTextTab != null) {
                familyTextTab.setText(null);
            }
            TabLayout.Tab aboutTab = this.activity.tabLayout.getTabAt(1);
            if (aboutTab != null) {
                aboutTab.setIcon(R.drawable.ic_info_outline);
            }
            TabLayout.Tab aboutTextTab = this.activity.tabLayout.getTabAt(1);
            if (aboutTextTab != null) {
                aboutTextTab.setText(null);
            }
            TabLayout.Tab contactTab = this.activity.tabLayout.getTabAt(2);
            if (contactTab != null) {
                contactTab.setIcon(R.drawable.phone_circle);
            }
            TabLayout.Tab contactTextTab = this.activity.tabLayout.getTabAt(2);
            if (contactTextTab != null) {
                contactTextTab.setText(null);
            }
        }

        // Tab Listener
        this.activity.tabLayout.addOnTabSelectedListener(
            new TabChangeListener(this.activity, this.activity.viewPager)
        );

        // The content view stays hidden until the pager and tabs are ready.
        this.activity.dragContentView.setVisibility(View.VISIBLE);
        
        this.activity.isProfileLoaded = true;
        
        // Intro hints are shown only to non-premium profiles.
        if (!this.activity.profileResponse.IsPremium) {
            this.activity.showIntroHints();
        }
    }
}
