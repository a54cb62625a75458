/*
 * Lists the vendors of one business category and opens them. onCreate reads MainCategoryID,
 * CategoryID and CategoryTitle from the intent, colours the bars from the main category, and
 * builds VendorItem objects from JSON cached in SharedPreferences for that main category, then
 * rewrites the cache with the vendor array shuffled. The items go to BusinessCategoryAdapter,
 * which calls back onVendorClick; that reports an ad event, then opens an external link, runs an
 * internal link command, or falls back to VendorDetailActivity. One registered back callback
 * serves both the system back and the toolbar button.
 */
package com.miraren.business;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.ConfigManager;

import androidx.activity.OnBackPressedCallback;

import com.miraren.AnalyticsTracker;
import com.miraren.AppUtils;
import com.miraren.CTNavigation;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.UriCommandHandler;
import com.miraren.VVPollApp;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Business Category - Shows Vendors List
 */

public class VendorsActivity extends androidx.appcompat.app.AppCompatActivity implements BusinessCategoryAdapter.OnVendorClickListener {

    public static final int defaultIndex = 0;

    /**
     * Set to this in onCreate and used where the anonymous back callback needs the activity.
     */
    public VendorsActivity activity;
    /**
     * Null when launched without extras; then no list is built and the back callback just
     * finishes.
     */
    public Bundle extras;
    public String categoryId;
    public String mainCategoryId;
    public RecyclerView vendorsList;
    public BusinessCategoryAdapter adapter;
    public ArrayList vendors;
    public MaterialToolbar toolbar;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vendors);

        // Apply window insets for edge-to-edge display
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.vendors));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // Enable edge-to-edge display
        EdgeToEdgeHelper.enable(this);

        activity = this;

        // Register back press callback using AndroidX OnBackPressedDispatcher
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                int ANIM_TYPE = 2;

                // When opened from MessageFeedActivity, back goes to the main category screen; if
                // that category is not found or its Name is missing, the screen just finishes with
                // transition type 2.
                if (extras != null && "MessageFeedActivity".equals(extras.getString("RedirectedActivity"))) {
                    // Redirect to Category
                    try {
                        JSONObject category = AppUtils.getMainCategoryFromId(activity, mainCategoryId);
                        if (category != null) {
                            CTNavigation.openCategory(activity, mainCategoryId, category.getString("Name"), "back");
                            finish();
                        } else {
                            finish(); // close the activity
                            AppUtils.overrideTransition(ANIM_TYPE, activity);
                        }
                    } catch (JSONException e) {
                        finish(); // close the activity
                        AppUtils.overrideTransition(ANIM_TYPE, activity);
                    }
                } else {
                    finish(); // close the activity
                    AppUtils.overrideTransition(ANIM_TYPE, activity);
                }
            }
        });

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.text_view_toolbar_title);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        toolbar.setNavigationIcon(R.drawable.btn_back);
        // The toolbar button routes through VendorsBackClickListener to the dispatcher and hence
        // to the callback above.
        toolbar.setNavigationOnClickListener(new VendorsBackClickListener(this));

        extras = getIntent().getExtras();

        if (extras != null) {

            mainCategoryId = getIntent().getExtras().getString("MainCategoryID");
            categoryId = getIntent().getExtras().getString("CategoryID");
            String categoryTitle = getIntent().getExtras().getString("CategoryTitle");

            // Set Title
            titleView.setText(categoryTitle);

            // Get corresponding Main Category based on Main ID
            try {
                // A null category leaves the default colours; a missing colour key throws
                // JSONException, which is logged.
                JSONObject category = AppUtils.getMainCategoryFromId(activity, mainCategoryId);
                if (category != null) {
                    // Update the Status and Toolbar color
                    AppUtils.setStatusAndToolbarColors(
                            activity,
                            category.getString("StatusColor"),
                            category.getString("TitleColor"),
                            category.getString("CanvasColor"));
                }
            } catch (JSONException e) {
                AppUtils.logThrowable(activity, e);
            }

            vendorsList = findViewById(R.id.vendors);
            vendorsList.setHasFixedSize(false);

            // Use a linear layout manager
            LinearLayoutManager liManager = new LinearLayoutManager(activity);
            liManager.setOrientation(LinearLayoutManager.VERTICAL);
            vendorsList.setLayoutManager(liManager);

            // Specify an adapter
            adapter = new BusinessCategoryAdapter(activity);
            vendorsList.setAdapter(adapter);

            // Get Vendors from Cache
            vendors = new ArrayList();
            // Vendors are cached per main category under the key "Categories", an array of
            // categories each with an ID and a Vendors array.
            SharedPreferences sharedPreferences = activity.getSharedPreferences(mainCategoryId + "CategoryPref", Context.MODE_PRIVATE);
            String categories = sharedPreferences.getString("Categories", "");
            try {
                if(!categories.isEmpty()) {
                    JSONArray CategoriesJSON = new JSONArray(categories);
                    // Only the first category whose ID equals categoryId is used; ID, Title and
                    // LinkURL are required, so a vendor missing one throws, ends parsing and keeps
                    // the vendors read so far.
                    for (int i=0; i < CategoriesJSON.length(); i++) {
                        JSONObject category = CategoriesJSON.getJSONObject(i);
                        if (category.getString("ID").equals(categoryId)) {
                            // Select Category
                            JSONArray vendorsJSON = category.getJSONArray("Vendors");

                            // Create a VendorItem for each Vendor
                            for (int v = 0; v < vendorsJSON.length(); v++){
                                JSONObject vendor = vendorsJSON.getJSONObject(v);
                                VendorItem vendorItem = new VendorItem();
                                vendorItem.id = vendor.getString("ID");
                                vendorItem.title = vendor.getString("Title");
                                vendorItem.linkUrl = vendor.getString("LinkURL");
                                // optString gives an empty string when AnalyticsID is absent,
                                // which onVendorClick treats as no ad to report.
                                vendorItem.analyticsId = vendor.optString("AnalyticsID");
                                vendors.add(vendorItem);
                            }

                            // vendors keeps the order read above, so this visit shows the stored
                            // order and only the rewritten cache gets the array returned here.
                            JSONArray shuffled = AppUtils.shuffleJSONArray(vendorsJSON, 0);

                            // Update Cache with shuffled JSON
                            category.put("Vendors", shuffled);
                            break;
                        }
                    }
                    // Update cache with categories
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Categories", CategoriesJSON.toString());
                    editor.apply();
                }
            } catch (JSONException e) {
                ActivityLogger.logErrorReport("VendorsActivity getVendors JSON error :", e, true);
            }

            // An empty list, from a missing cache, no matching category or a JSON error before any
            // vendor, gets one placeholder whose empty id makes the adapter show 'Coming Soon'.
            if (vendors.size() == 0) {
                VendorItem dummy = new VendorItem();
                dummy.title = CTLangManager.getInstance().translate("Coming Soon");
                vendors.add(dummy);
            }

            // Update Adapter with changes
            ArrayList items = adapter.items;
            // The adapter's final list is refilled in place, and notifyDataSetChanged rebinds
            // every row.
            items.clear();
            items.addAll(vendors);
            adapter.notifyDataSetChanged();

        } else {
            AppUtils.showToast(this, "Invalid Category", Toast.LENGTH_LONG);
        }
    }

    // Report the Ad click and open the Vendor
    @Override
    public final void onVendorClick(VendorItem vendorItem, int position) {
        // For example analyticsId "7" logs Advt:Spot as "7:Vendor Screen"; an empty one skips the
        // report.
        String AD_POSITION = vendorItem.analyticsId;
        if(AD_POSITION.length() != 0) {
            // NATIVE_PAGE is "0" when the config Index is empty, otherwise the CommunityID, ":A:"
            // and the community name joined.
            String NATIVE_PAGE = ConfigManager.getInstance().config.Index.length() == 0 ? "0" : String.valueOf(ConfigManager.getInstance().config.CommunityID) + ":A:" + VVPollApp.getCommName();
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("Advt:Spot", AD_POSITION + ":Vendor Screen");
            eventParams.put("Advt:Comm", AD_POSITION + ":" + NATIVE_PAGE);
            try {
                // A failure in the analytics call is logged so it does not stop the vendor from
                // opening.
                AnalyticsTracker.INSTANCE.logEvent("AdReport", eventParams);
            } catch (Exception exception) {
                ActivityLogger.logErrorReport("sendEventInfoToFirebaseServer error :", exception, true);
            }
        }

        // Open Vendor link
        if(vendorItem.linkUrl.length() != 0) {
            // Links whose host does not match the portal domain open through
            // CTNavigation.openChromeTab; matching links go to UriCommandHandler first.
            if (!AppUtils.isHostMatchingDomain(vendorItem.linkUrl, "community-portal.example")) {
                // External links
                CTNavigation.openChromeTab(activity, vendorItem.linkUrl);
                return;
            } else {
                // Internal links
                UriCommandHandler commandHandler = new UriCommandHandler(activity, vendorItem.linkUrl);
                // A portal link that handleCommand does not handle falls through to the detail
                // screen.
                if (commandHandler.handleCommand()) {
                    // No further action for handled links
                    return;
                }
            }
        }
        // Open Vendor details
        Intent intent = new Intent(this, VendorDetailActivity.class);
        intent.putExtra("vendorPosition", position);
        // The detail screen receives the whole vendor list as JSON together with the clicked
        // index.
        intent.putExtra("vendors", new Gson().toJson(vendors));
        intent.putExtra("MainCategoryID", mainCategoryId);
        startActivity(intent);
        AppUtils.overrideTransition(1, activity);
    }
}
