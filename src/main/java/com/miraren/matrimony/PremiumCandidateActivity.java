/*
 * Shows the candidates of one premium category named by the caller in a vertical list, and opens a
 * candidate's album when a row is tapped. onCreate reads the category name from the launch extras
 * and shows it as the toolbar title. It then fills the adapter's list with the entries
 * CTPremiumMatrimony.shuffleCategory returns for that name. onItemClick reads the tapped entry
 * back out of that same adapter list by position, records a premium profile view and passes a
 * profile link on to the album screen.
 */
package com.miraren.matrimony;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileAdapter;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import base.BaseActivity;
import app.layout.EdgeToEdgeHelper;

public class PremiumCandidateActivity extends BaseActivity implements ProfileAdapter.ItemClickListener {

    public static final int initialCount = 0;
    public PremiumCandidateActivity activity;
    public TextView titleView;
    public RecyclerView recyclerView;
    public String categoryName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_candidate);
        // Inset errors are logged and not rethrown, so the rest of the screen is still built.
        try {
            app.layout.WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            app.layout.WindowInsetsHelper.applyListInsets(findViewById(R.id.candidates));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        EdgeToEdgeHelper.apply(this);
        activity = this;
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new PremiumCandidateBackClickListener(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recyclerView = findViewById(R.id.candidates);
            recyclerView.setHasFixedSize(false);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            // The adapter starts with an empty list that is later filled in place; later code
            // reaches it through recyclerView.getAdapter() rather than keeping its own reference.
            ArrayList<GetJSONResponseHelper.ShortlistCandidate> categories = new ArrayList<>();
            PremiumCandidateAdapter premiumCandidateAdapter = new PremiumCandidateAdapter();
            new SparseIntArray();
            premiumCandidateAdapter.candidates = categories;
            premiumCandidateAdapter.activity = activity;
            recyclerView.setAdapter(premiumCandidateAdapter);

            // A missing key gives an empty name, so the check below skips loading and the list
            // stays empty under an empty title.
            categoryName = bundle.getString("CategoryName", "");
            PlaylistListBundleCreator.setTranslatedText(titleView, categoryName);
            AppUtils.applyAppFont(titleView);
            if (categoryName.length() > 0) {
                ArrayList<GetJSONResponseHelper.ShortlistCandidate> candidates = new CTPremiumMatrimony(activity).shuffleCategory(categoryName);
                PremiumCandidateAdapter candidateAdapter = (PremiumCandidateAdapter) recyclerView.getAdapter();
                ArrayList<GetJSONResponseHelper.ShortlistCandidate> items = candidateAdapter.candidates;
                // Clearing and refilling the list the adapter already holds, rather than assigning
                // a new one, keeps the adapter and this code on one list; notifyDataSetChanged
                // then redraws every row.
                items.clear();
                items.addAll(candidates);
                candidateAdapter.notifyDataSetChanged();
            }
        } else {
            AppUtils.showToast(this, "Invalid Category", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onItemClick(ArrayList matrimonyProfilesCards, int itemToScrollTo, int position) {

        // Stays empty when the entry is null or the lookup throws, for example on a position past
        // the end of the list; navigation below still happens with the empty link.
        String profileMediaUrl = "";

        try {
            PremiumCandidateAdapter candidateAdapter = (PremiumCandidateAdapter) recyclerView.getAdapter();
            GetJSONResponseHelper.ShortlistCandidate candidate = candidateAdapter.candidates.get(position);
            if (candidate != null) {
                CTPremiumMatrimony premiumMatrimony = new CTPremiumMatrimony(activity);
                premiumMatrimony.recordPremiumProfileView(candidate.ProfileID);
                // The link is https on the host from the app_goto_url string resource, with the
                // candidate's ProfileID as the query value.
                profileMediaUrl = "https://" + activity.getResources().getString(R.string.app_goto_url) + "/Profile/ViewProfile.aspx?ProfileID=" + candidate.ProfileID;
            }
        } catch (Exception exception) {
            ActivityLogger.logErrorReport("PremiumCandidateActivity onClickItem Error:", exception, true);
        }

        // The tapped list and scroll index are passed through unchanged, so the album opens on the
        // same card the user picked.
        CTNavigation.openAlbumAtPosition(activity, matrimonyProfilesCards, itemToScrollTo, 0L, profileMediaUrl, 0, "user_album", 0);
    }
}
