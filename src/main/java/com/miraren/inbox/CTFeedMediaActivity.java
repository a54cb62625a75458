/*
 * Shows a vertical list of feed media that arrives through the launching intent's extras. onCreate
 * sets up the toolbar and attaches an empty CTFeedMediaAdapter. If extras exist, it parses the
 * "videosJSON" and "photosJSON" strings through FeedApi and wraps each parsed entry in a
 * TypedItem. It then replaces the adapter's items with that combined list. Nothing is fetched from
 * the network; every row shown comes from the extras.
 */
package com.miraren.inbox;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.FeedApi;
import app.feed.CTFeedMediaBackListener;
import app.feed.CTFeedMediaAdapter;
import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.TypedItem;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

public class CTFeedMediaActivity extends androidx.appcompat.app.AppCompatActivity {

    public CTFeedMediaActivity activity;
    public TextView toolbarTitle;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctfeed_media);

        // Edge-to-Edge: apply window insets
        try {
            // Inset failures are caught and logged, so a missing or mismatched view here does not
            // stop the rest of onCreate from building the screen.
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.recycler_media));
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", ex, true);
        }
        EdgeToEdgeHelper.enable(this);

        activity = this;
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);

        toolbar.setNavigationOnClickListener(new CTFeedMediaBackListener(this));
        CTLangManager lang = CTLangManager.getInstance();
        String toolbarTitleName = lang.translate("Album");
        toolbarTitle.setText(toolbarTitleName);
        AppUtils.applyAppFont(toolbarTitle);

        recyclerView = findViewById(R.id.recycler_media);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        // The adapter starts with an empty list so the RecyclerView is attached before any
        // parsing; the extras block below refills this same adapter instead of creating a new one.
        CTFeedMediaAdapter recyclerViewAdapter = new CTFeedMediaAdapter(activity, new ArrayList<>());
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(recyclerViewAdapter);

        // process incoming bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The title extra overrides the translated default set above; when the extra is
            // absent, the translated "Album" text stays in place.
            String bundleTitleName = bundle.getString("title", lang.translate("Album"));
            toolbarTitle.setText(bundleTitleName);
            AppUtils.applyAppFont(toolbarTitle);
            String photosJSONs = bundle.getString("photosJSON", "");
            String videosJSONs = bundle.getString("videosJSON", "");

            // Videos are appended before photos, so the list shows every parsed video first and
            // then every photo, each in the order its parser returned them.
            ArrayList<TypedItem> typedValue2List = new ArrayList<>();
            // check videos
            if (videosJSONs.length() > 0) {
                ArrayList<GetJSONResponseHelper.FeedVideosList> videoList = FeedApi.parseVideosLists(videosJSONs);
                // A null parse result skips only that media kind; the photos below are still
                // added.
                if (videoList != null) {
                    for (GetJSONResponseHelper.FeedVideosList fv : videoList) {
                        typedValue2List.add(new TypedItem(0, fv));
                    }
                }
            }
            // check photos
            if (photosJSONs.length() > 0) {
                ArrayList<GetJSONResponseHelper.FeedPhotosList> photoList = FeedApi.parsePhotosLists(photosJSONs);
                if (photoList != null) {
                    for (GetJSONResponseHelper.FeedPhotosList fph : photoList) {
                        typedValue2List.add(new TypedItem(0, fph));
                    }
                }
            }
            // update the recycler list
            CTFeedMediaAdapter adapter = (CTFeedMediaAdapter) recyclerView.getAdapter();
            adapter.items.clear();
            adapter.items.addAll(typedValue2List);
            adapter.notifyDataSetChanged();
        }

    }
}
