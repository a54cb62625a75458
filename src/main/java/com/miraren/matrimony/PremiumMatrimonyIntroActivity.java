/*
 * Builds the premium matrimony landing list from three independent loads: family candidates and UI
 * config through ApiRequest, and the premium category list through CTPremiumMatrimony. Each reply
 * callback adds an entry to pendingRequests and calls updateAdapter. updateAdapter rebuilds the
 * whole list only when all three request titles are present, so until then only the static menu
 * from buildMenuItems is shown. The rebuilt list mixes TypedItem kinds: 0 for menu options, 1 for
 * section headers, 2 for family candidates, 4 for shortlist candidates and 3 for categories.
 */
package com.miraren.matrimony;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.TrackSelectionBundleRestorer;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import base.BaseActivity;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.model.TypedItem;
import app.model.ConfigManager;
import app.network.NetworkListener;
import app.network.ApiRequest;

public class PremiumMatrimonyIntroActivity extends BaseActivity implements NetworkListener, CTPremiumMatrimony.PremiumListListener {

    public static final int initialCount = 0;
    public PremiumMatrimonyIntroActivity activity;
    public TextView titleView;
    public RecyclerView optionsRecyclerView;
    public ProgressDialog loadingDialog;
    /**
     * Titles of loads that have replied; duplicates do no harm because updateAdapter only checks
     * whether a title is present.
     */
    public final ArrayList<String> pendingRequests = new ArrayList<>();
    /**
     * Null until the UI config reply is parsed; buildMenuItems reads the VIP option from it.
     */
    public GetJSONResponseHelper.GetUIConfigResponse uiConfig;
    public ArrayList<GetJSONResponseHelper.FamilyCandidate> familyCandidates;
    public ArrayList<GetJSONResponseHelper.PremiumCategory> premiumCategories;
    public ArrayList<GetJSONResponseHelper.ShortlistCandidate> shortlistCandidates;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_matrimony_intro);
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
        toolbar.setNavigationOnClickListener(new PremiumMatrimonyIntroBackClickListener(this));
        PlaylistListBundleCreator.setTranslatedText(titleView, "Premium Matrimony");
        AppUtils.applyAppFont(titleView);

        optionsRecyclerView = findViewById(R.id.recycler_view_options);
        optionsRecyclerView.setHasFixedSize(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        optionsRecyclerView.setLayoutManager(linearLayoutManager);

        PremiumMatrimonyIntroActivity optionsActivity = activity;
        // uiConfig is still null here, so this first menu holds only the benefits item.
        ArrayList<TypedItem> items = buildMenuItems();
        PremiumOptionsAdapter optionsAdapter = new PremiumOptionsAdapter(optionsActivity, items);
        optionsRecyclerView.setAdapter(optionsAdapter);

        // Cleared before any request is sent, so the gate in updateAdapter counts only replies to
        // this screen's requests.
        final ArrayList<String> requestTitles = pendingRequests;
        requestTitles.clear();

        String hostUrl = ConfigManager.getInstance().config.V1ApiUrl;
        // The dialog cannot be cancelled; it stays until hideLoadingDialog runs on the family
        // reply, the premium list result or a network error.
        if (!isFinishing()) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setTitle(AppUtils.translateToCharSequence(activity, "Loading"));
                loadingDialog.setMessage(AppUtils.translateToCharSequence(activity, "Please wait..."));
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        }

        HashMap<String,String> familyParams = com.miraren.CueBundleDecoder.mapOf("f", "GetFamilyCandidates");
        ApiRequest request = new ApiRequest(hostUrl, familyParams, this);
        // The title passed here must match both the switch case in networkReqSuccessListener and
        // the gate check in updateAdapter, or the list is never rebuilt.
        request.fetch("Request Family Candidates", Request.Priority.HIGH, 0L, false, false);

        CTPremiumMatrimony premiumMatrimony = new CTPremiumMatrimony(activity);
        premiumMatrimony.fetchPremiumList();

        HashMap<String,String> uiParams = new HashMap<>();
        uiParams.put("f", "GetUIConfig");
        ApiRequest uiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, uiParams, this);
        uiRequest.fetch("Request UI Config", Request.Priority.HIGH, 0L, false, false);
    }

    @Override
    public final void networkReqSuccessListener(String host, String requestTitle, String serverResponse) {

        // Recorded before parsing, so a reply that fails to parse still counts as completed and
        // cannot hold the gate closed.
        pendingRequests.add(requestTitle);

        switch (requestTitle) {
            case "Request Family Candidates":
                try {
                    hideLoadingDialog();
                    Gson gson = new Gson();
                    GetJSONResponseHelper.GetFamilyCandidatesResponse familyCandidatesResponse = gson.fromJson(serverResponse, GetJSONResponseHelper.GetFamilyCandidatesResponse.class);
                    if (familyCandidatesResponse.Status == 0) {
                        ApiErrorDialogs.showApiError(activity, familyCandidatesResponse.Message, familyCandidatesResponse.Navigation);
                    } else if (familyCandidatesResponse.Status == 1) {
                        // Family candidates are kept only when Navigation reads keepsame in any
                        // letter case, and then only those whose Action is empty; otherwise
                        // familyCandidates stays null and its section is left out.
                        if ("keepsame".equals(familyCandidatesResponse.Navigation.toLowerCase())) {
                            familyCandidates = new ArrayList<>();
                            for (GetJSONResponseHelper.FamilyCandidate familyCandidate : familyCandidatesResponse.FamilyCandidates) {
                                if (familyCandidate.Action.isEmpty()) {
                                    familyCandidates.add(familyCandidate);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logThrowable(activity, e);
                }
                break;
            case "Request UI Config":
                try {
                    Gson gson = new Gson();
                    // Stored even when Status is 0, so the VIP flag and label are read from
                    // whatever the reply held.
                    uiConfig = gson.fromJson(serverResponse, GetJSONResponseHelper.GetUIConfigResponse.class);
                    if (uiConfig.Status == 0) {
                        ApiErrorDialogs.showApiError(activity, uiConfig.Message, uiConfig.Navigation);
                    } else if(uiConfig.Status == 1) {
                        uiConfig.Navigation.equalsIgnoreCase("KeepSame");
                    }
                } catch (Exception e) {
                    AppUtils.logThrowable(activity, e);
                }
                break;
        }

        updateAdapter();
    }

    public final void updateAdapter() {

        if (optionsRecyclerView.getAdapter() != null) {
            // Example: family and UI config have replied but the premium list has not, so nothing
            // changes; once onPremiumDataReady or onPremiumListError adds its title, the full list
            // is built.
            if (pendingRequests.contains("Request Family Candidates") && pendingRequests.contains("Request Get Premium List") && pendingRequests.contains("Request UI Config")) {
                ArrayList<TypedItem> items = new ArrayList<>();
                ArrayList<TypedItem> menuItems = buildMenuItems();
                // Menu items are rebuilt here rather than reused, because uiConfig may now enable
                // the VIP option.
                items.addAll(menuItems);
                if (familyCandidates != null && familyCandidates.size() > 0) {
                    TrackSelectionBundleRestorer.addItem(1, "My Premium Profiles", items);
                    for (int index = 0; index < familyCandidates.size(); index++) {
                        items.add(new TypedItem(2, familyCandidates.get(index)));
                    }
                }
                if (shortlistCandidates != null && shortlistCandidates.size() > 0) {
                    TrackSelectionBundleRestorer.addItem(1, "Premium Candidates", items);
                    for (int index = 0; index < shortlistCandidates.size(); index++) {
                        items.add(new TypedItem(4, shortlistCandidates.get(index)));
                    }
                }
                // This section reuses the header text of the shortlist section; in the
                // single-category path the category list was emptied, so the two never appear
                // together there.
                if (premiumCategories != null && premiumCategories.size() > 0) {
                    TrackSelectionBundleRestorer.addItem(1, "Premium Candidates", items);
                    for (int index = 0; index < premiumCategories.size(); index++) {
                        items.add(new TypedItem(3, premiumCategories.get(index)));
                    }
                }
                PremiumOptionsAdapter optionsAdapter = (PremiumOptionsAdapter) optionsRecyclerView.getAdapter();
                // Replaces the contents of the adapter's own list in place, then redraws every
                // row.
                ArrayList adapterItems = optionsAdapter.items;
                adapterItems.clear();
                adapterItems.addAll(items);
                optionsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String host, int errorCode) {

        // A network error also dismisses the spinner, so a failed request cannot leave the screen
        // blocked.
        hideLoadingDialog();
        pendingRequests.add(host);
        updateAdapter();
    }

    public final void hideLoadingDialog() {

        // Dismisses only while the activity context is valid and the dialog is showing; the field
        // is cleared only in that case.
        if (!AppUtils.isContextInvalid(activity)) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }
    }

    @Override
    public final void onPremiumDataReady(com.miraren.matrimony.CTPremiumMatrimony premiumMatrimony) {

        premiumCategories = premiumMatrimony.loadCategories();
        // This exact title is the one the gate in updateAdapter checks for the premium list.
        pendingRequests.add("Request Get Premium List");
        hideLoadingDialog();

        // Example: with one category its candidates come from shuffleCategory and the category
        // list is emptied, so the page shows candidate rows instead of one category row. An empty
        // name leaves shortlistCandidates null, and neither section appears.
        if (premiumCategories.size() == 1) {
            String categoryName = premiumCategories.get(0).Name;
            if (categoryName.length() > 0) {
                shortlistCandidates = new CTPremiumMatrimony(activity).shuffleCategory(categoryName);
            }
            premiumCategories.clear();
        }
        updateAdapter();
    }

    @Override
    public final void onPremiumListError(int errorCode) {

        // A failed fetch still counts as completed, so the list is built without categories rather
        // than never built.
        pendingRequests.add("Request Get Premium List");
        updateAdapter();
    }

    public final ArrayList<TypedItem> buildMenuItems() {

        ArrayList<TypedItem> items = new ArrayList<>();

        // Caption and icon lists run in parallel, so each index must get one entry in both.
        ArrayList<String> caption = new ArrayList<>();
        ArrayList<Integer> icon = new ArrayList<>();

        if (uiConfig != null) {
            // When enabled, the VIP option is added first, so it sits above the benefits item.
            if (uiConfig.IsVIPOption) {
                caption.add(uiConfig.VIPMatrimonyLabel);
                icon.add(R.drawable.ic_new_premium_member);
            }
        }

        caption.add("Benefits Of Premium Matrimony");
        icon.add(R.drawable.ic_mat_benefit);

        for (int index = 0; index < caption.size(); index++) {
            PlaceholderConfig matrimonyOptionCaption = new PlaceholderConfig();
            matrimonyOptionCaption.text = caption.get(index);
            matrimonyOptionCaption.drawableId = icon.get(index);
            items.add(new TypedItem(0, matrimonyOptionCaption));
        }
        return items;
    }
}
