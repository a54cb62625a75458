/*
 * Lists the stored premium candidates in a compact adapter, reordered around a profile id passed
 * in the launch extras. A tap goes either to the full profile or through login and registration
 * checks. onCreate looks up the given ProfileID in CTPremiumMatrimony.loadCandidates. If it is
 * found after the first entry, the preceding index goes to shufflePremiumCandidates, the result is
 * saved, and the list is reloaded for display. onCandidateSelected is the adapter's listener
 * callback, so taps from the list arrive there.
 */
package com.miraren.matrimony;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.inbox.PremiumCandidateAdapter;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import base.BaseActivity;
import app.layout.EdgeToEdgeHelper;

public class PremiumInboxCandidatesActivity extends BaseActivity implements PremiumCandidateAdapter.PremiumCandidateListener {

    public static final int initialCount = 0;
    public PremiumInboxCandidatesActivity activity;
    public TextView titleView;
    public RecyclerView recyclerView;
    public long profileId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_inbox_candidates);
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
        toolbar.setNavigationOnClickListener(new PremiumInboxBackClickListener(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key leaves 0, so the search below matches only an entry whose ProfileID is
            // 0.
            profileId = bundle.getLong("ProfileID", 0);
        }
        PlaylistListBundleCreator.setTranslatedText(titleView, "Premium Profiles");
        AppUtils.applyAppFont(titleView);

        recyclerView = findViewById(R.id.candidates);
        recyclerView.setHasFixedSize(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Compact mode is set before the adapter is attached, so the first layout already uses it.
        PremiumCandidateAdapter candidateAdapter = new PremiumCandidateAdapter(activity);
        candidateAdapter.compact = true;
        recyclerView.setAdapter(candidateAdapter);
        CTPremiumMatrimony premiumMatrimony = new CTPremiumMatrimony(activity);
        final long selectedProfileId = profileId;
        // -1 means the stored order is kept.
        int selectedPosition = -1;
        final ArrayList<GetJSONResponseHelper.PremiumCandidate> premiumCandidates = premiumMatrimony.loadCandidates();

        for (int p = initialCount; p < premiumCandidates.size(); p++) {
            if (premiumCandidates.get(p).ProfileID == selectedProfileId) {
                // Example: a match at index 3 gives selectedPosition 2 and a reorder; a match at
                // index 0, or no match at all, leaves -1 and the stored order is shown as is.
                if (p > 0) {
                    selectedPosition = p - 1;
                } else {
                    selectedPosition = -1;
                }
                // Stops at the first match, so with duplicate ids the earliest entry decides.
                break;
            }
        }

        if (selectedPosition != -1) {
            ArrayList<GetJSONResponseHelper.PremiumCandidate> shuffledPosition = CTPremiumMatrimony.shufflePremiumCandidates(selectedPosition, premiumCandidates);
            premiumMatrimony.saveCandidates(shuffledPosition);
        }

        // Reloaded from storage after the save, so the rows shown are exactly what was stored,
        // reordered or not.
        ArrayList<GetJSONResponseHelper.PremiumCandidate> sortedProfiles = premiumMatrimony.loadCandidates();
        PremiumCandidateAdapter adapter = (PremiumCandidateAdapter) recyclerView.getAdapter();
        ArrayList<GetJSONResponseHelper.PremiumCandidate> items = adapter.candidates;
        items.clear();
        items.addAll(sortedProfiles);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCandidateSelected(GetJSONResponseHelper.PremiumCandidate candidate) {

        // Only a non-null candidate with a non-zero ProfileID has a profile to open; every other
        // tap goes through the login and registration checks below.
        if (candidate != null && candidate.ProfileID != 0) {
            CTNavigation.openViewProfileFull(activity, candidate.ProfileID, candidate.ImageUrl, "", 1, false, "candidate_click", false);
        } else {
            // Without a session token the login stepper opens, carrying PremiumCategoryActivity as
            // the RedirectedActivity value.
            boolean isLoggedIn = VVPollApp.instance.getSessionPrefs().hasToken();
            if (!isLoggedIn) {
                Bundle loginBundle = new Bundle();
                loginBundle.putString("RedirectedActivity", "PremiumCategoryActivity");
                CTNavigation.openLoginStepper(1, activity, loginBundle, "CandidateClick");
            } else {
                String regRequestStatus = VVPollApp.getRegReqStatus();
                // A registration status other than approved sends the user to registration when no
                // request id exists (0), or to the existing request otherwise; only approved users
                // reach the premium category screen.
                if (!regRequestStatus.equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                    if (VVPollApp.getRegReqId() == 0) {
                        CTNavigation.openRegistration(activity, "CandidateClick");
                    } else {
                        CTNavigation.openRegRequest(activity, "CandidateClick");
                    }
                } else {
                    CTNavigation.launchActivitySimple(activity, PremiumCategoryActivity.class, "candidate_click");
                }
            }
        }
    }
}
