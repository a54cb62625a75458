/*
 * Shows a two-page tabbed screen of selector lists for one profile, with a back-enabled toolbar, a
 * translated title and an optional profile image. onCreate reads ProfileID, ImageUrl and ReqType
 * from the launching intent. It passes the profile id to both page fragments as arguments and uses
 * ReqType to choose which page opens first. SelectorsPagerAdapter serves the two fragments from a
 * list that must be filled before the adapter is attached to the ViewPager. Its pages have no
 * titles, so the tabs carry only icons.
 */
package com.miraren.matrimony;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.network.ImageLoader;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class MatrimonyAllSelectorsActivity extends AppCompatActivity {

    public MatrimonyAllSelectorsActivity activity;
    public TextView toolbarTitle;
    public RoundedImageView toolbarProfileImage;

    public TabLayout tabLayout;
    /**
     * Stays empty when the intent has no extras, which makes onCreate open the second page; with
     * extras but no ReqType key it becomes Request Selectors instead.
     */
    public String reqType = "";
    /**
     * Remains 0 when the intent has no extras or no ProfileID, and that 0 is still handed to both
     * fragments.
     */
    public long profileId = 0;
    /**
     * Index 0 is the first tab's icon; index 1 becomes the background of the second tab's custom
     * view.
     */
    public final int[] tabIcons = {
            R.drawable.ic_selection,
            R.drawable.ic_both_selection
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrimony_all_selectors);

        // -------------- Edge-to-Edge / Window Insets ----------------
        try {
            View toolbar = findViewById(R.id.toolbar);
            View viewPager = findViewById(R.id.viewpager);

            WindowInsetsHelper.applyToolbarInsets(toolbar);
            WindowInsetsHelper.applyContentInsets(viewPager);
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", ex, true);
        }
        EdgeToEdgeHelper.enable(this);
        activity = this;

        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new MatrimonyAllSelectorsBackListener(this));

        String strTitle = CTLangManager.getInstance().translate("Selectors List");
        toolbarTitle.setText(strTitle);
        AppUtils.applyAppFont(toolbarTitle);

        toolbarProfileImage = (RoundedImageView) findViewById(R.id.img_toolbar_profile);
        Intent comingIntent = getIntent();
        Bundle extras = comingIntent.getExtras();
        if (extras != null) {

            profileId = extras.getLong("ProfileID", 0);
            String imageUrl = extras.getString("ImageUrl", "");
            // An empty ImageUrl, which includes a missing one, hides the toolbar image instead of
            // trying to load it.
            if (imageUrl.length() == 0) {
                toolbarProfileImage.setVisibility(View.GONE);
            } else {
                ImageLoader loader = new ImageLoader(activity);
                loader.load(imageUrl, new AllSelectorsImageCallback(this, loader));

            }

            reqType = extras.getString("ReqType", "Request Selectors");

        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Setup Adapter
        SelectorsPagerAdapter adapter = new SelectorsPagerAdapter(getSupportFragmentManager());
        // The order of the adds sets the page positions: this fragment is page 0 and the
        // both-selectors fragment is page 1, matching tabIcons and the ReqType check below.
        SelectorsFragment mobileSelectorListFragment = new SelectorsFragment();
        Bundle selectorsArgs = new Bundle();
        selectorsArgs.putLong("ProfileID", profileId);
        mobileSelectorListFragment.setArguments(selectorsArgs);
        adapter.fragments.add(mobileSelectorListFragment);
        MatrimonyBothSelectorsFragment bothSelectorListFragment = new MatrimonyBothSelectorsFragment();
        Bundle bothSelectorsArgs = new Bundle();
        bothSelectorsArgs.putLong("ProfileID", profileId);
        bothSelectorListFragment.setArguments(bothSelectorsArgs);
        adapter.fragments.add(bothSelectorListFragment);
        viewPager.setAdapter(adapter);
        // Worked cases: ReqType Request Selectors in any letter case opens page 0; any other
        // value, or the empty default when there are no extras, opens page 1.
        if (reqType.equalsIgnoreCase("Request Selectors")) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // attaching viewPager to tabs
        tabLayout.setupWithViewPager(viewPager);

        // attaching tabIcons to tabs
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        // setupWithViewPager builds one tab per adapter page, so these null checks only matter if
        // fewer than two pages exist.
        if (tab1 != null) {
            tab1.setIcon(tabIcons[0]);
        }

        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        if (tab2 != null) {
            // The second tab uses an inflated custom view so its icon can get a fixed width from
            // the tab_icon_width_68 dimension rather than the default tab icon size.
            View customView = getLayoutInflater().inflate(R.layout.customtab, null);
            // set custom width of icon
            ImageView img_icon = (ImageView) customView.findViewById(R.id.icon);
            img_icon.getLayoutParams().width = activity.getResources().getDimensionPixelSize(R.dimen.tab_icon_width_68);
            img_icon.setBackgroundResource(tabIcons[1]);
            tab2.setCustomView(customView);
        }

    }

    // --------- TABS FRAGMENTS ---------------//

    public final class SelectorsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled by onCreate before setAdapter; position n in this list is page n, and getCount
         * follows its size.
         */
        public final ArrayList<Fragment> fragments = new ArrayList<>();

        public SelectorsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public final CharSequence getPageTitle(int position) {
            // No titles are returned, so the tabs linked through setupWithViewPager show no text,
            // only the icons set in onCreate.
            return null;
        }

        @NonNull
        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
