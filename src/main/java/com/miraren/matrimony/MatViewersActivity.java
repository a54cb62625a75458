/*
 * Shows who viewed a profile, split into four tabs that share one ViewPager. onCreate reads
 * ProfileID and an optional photo URL from the intent. setupPager then fills a
 * PremiumProfileViewsPagerAdapter with four record types, and the TabLayout is bound to that
 * pager. Without intent extras only the toolbar is set up, and there is no pager.
 */
package com.miraren.matrimony;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import app.network.ImageLoader;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

public class MatViewersActivity extends androidx.appcompat.app.AppCompatActivity {

    public long profileId = 0;
    public TextView toolbarTitle;
    public RoundedImageView toolbarProfileImage;
    public MatViewersActivity context;

    /**
     * The record type is an inner class of GetJSONResponseHelper, so a new helper instance is
     * created just to construct it. The name and value are stored as given.
     */
    public static GetJSONResponseHelper.PremiumProfilesViewsRecordType createRecordType(String name, String value) {
        GetJSONResponseHelper resp = new GetJSONResponseHelper();
        GetJSONResponseHelper.PremiumProfilesViewsRecordType recordType = resp.new PremiumProfilesViewsRecordType();
        recordType.name = name;
        recordType.value = value;
        return recordType;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mat_viewers);

        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.pager_record_type));
        } catch (Exception e) { ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true); }

        EdgeToEdgeHelper.apply(this);
        context = this;

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        this.setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new MatViewersBackListener(this));
        String title = CTLangManager.getInstance().translate("Profile Views");
        toolbarTitle.setText(title);
        AppUtils.applyAppFont(toolbarTitle);

        toolbarProfileImage = findViewById(R.id.img_toolbar_profile);

        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        profileId = extras.getLong("ProfileID", 0);
        String imageUrl = extras.getString("ImageUrl", "");
        if (imageUrl.length() == 0) toolbarProfileImage.setVisibility(View.GONE);
        else {
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.load(imageUrl, new MatViewersPhotoCallback(this, imageLoader));
        }

        try {
            ViewPager pager_record_type = findViewById(R.id.pager_record_type);
            setupPager(pager_record_type);
            TabLayout tabs = findViewById(R.id.tabs);
            tabs.setupWithViewPager(pager_record_type);
            // ViewPager raises any limit below 1 to 1, so the neighbouring tab is still kept
            // loaded.
            pager_record_type.setOffscreenPageLimit(0);

            // The first tab, All, is selected explicitly. Errors while building the pager or the
            // tabs are only logged.
            TabLayout.Tab record = tabs.getTabAt(0);
            if (record != null) record.select();
        } catch (Exception e) { AppUtils.logThrowableGlobal(e); }

    }

    public final void setupPager(ViewPager pager_record_type) {
        // The adapter receives profileId, so every tab shares the same profile ID.
        PremiumProfileViewsPagerAdapter adapter = new PremiumProfileViewsPagerAdapter(getSupportFragmentManager(), profileId);

        List<GetJSONResponseHelper.PremiumProfilesViewsRecordType> recordTypeList = new ArrayList<>();
        // Each entry pairs a label with a value: for example, Top carries Top20 and Other carries
        // NonCandidate. The adapter's list is cleared before these are added, so it holds exactly
        // these four, in this order.
        recordTypeList.add(createRecordType("All", "All"));
        recordTypeList.add(createRecordType("Top", "Top20"));
        recordTypeList.add(createRecordType("Candidate", "Candidate"));
        recordTypeList.add(createRecordType("Other", "NonCandidate"));

        adapter.recordTypes.clear();
        adapter.recordTypes.addAll(recordTypeList);
        adapter.notifyDataSetChanged();
        pager_record_type.setAdapter(adapter);
    }

}
