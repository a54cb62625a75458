/*
 * Lists the top-level business categories and routes a tap to one of three destinations. onCreate
 * builds the toolbar and an empty list. onResume refills that list on every return from a JSON
 * array cached in SharedPreferences, skipping entries flagged Hidden. onVendorClick first lets
 * UriCommandHandler consume the item's link; otherwise, a link ending in ".json" opens that
 * category's screen, and any other link opens VendorDetailActivity showing just this one item.
 */
package com.miraren.business;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.UriCommandHandler;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements BusinessCategoryAdapter.OnVendorClickListener {
    /**
     * An item count of this value marks the parsed list as empty and triggers the placeholder row.
     */
    public static final int INITIAL_VALUE = 0;

    public MainActivity self;
    public MaterialToolbar toolbar;
    public TextView toolbarTitle;
    public RecyclerView categoriesView;
    public BusinessCategoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_main);
        // Apply window insets for edge-to-edge display
        try {
            // Inset errors are logged and setup continues.
            View toolbar = findViewById(R.id.toolbar);
            WindowInsetsHelper.applyToolbarInsets(toolbar);

            View categoriesView = findViewById(R.id.categories);
            WindowInsetsHelper.applyContentInsets(categoriesView);
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // Enable edge-to-edge display
        EdgeToEdgeHelper.apply(this);

        self = this;

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        // Programmatically set the back navigation icon
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new MainBackClickListener(this));

        String mainCategoryTitle = "Business";
        toolbarTitle.setText(mainCategoryTitle);

        categoriesView = (RecyclerView) findViewById(R.id.categories);
        categoriesView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(self);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        categoriesView.setLayoutManager(llm);
        // Create the adapter
        adapter = new BusinessCategoryAdapter(self);
        // Set the adapter on the RecyclerView
        categoriesView.setAdapter(adapter);

        // A back press finishes the activity and plays the slide-right pair of animations instead
        // of the default exit.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                    finish();
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }

    @Override
    public void onVendorClick(VendorItem item, int position) {
        // When the handler reports that it acted on the link, the method returns at once, so no
        // screen is opened and no transition is applied.
        if (new UriCommandHandler(self, item.linkUrl).handleCommand()) return;
        // A FileURL ending in ".json" is treated as a sub-category listing, and the item's id and
        // title are passed along with the source tag "item_link".
        if (item.linkUrl.endsWith(".json")) {
            CTNavigation.openCategory(self, item.id, item.title, "item_link");
        } else {
            // The detail screen expects a Gson-serialised list plus a start index, so the single
            // item is wrapped in a one-element list and index 0 is sent; its id doubles as
            // MainCategoryID for the bar colours.
            Intent intent = new Intent(this, VendorDetailActivity.class);
            intent.putExtra("vendorPosition", 0);
            List<VendorItem> vendors = new ArrayList<VendorItem>();
            vendors.add(item);
            Gson gson = new Gson();
            String strVendors = gson.toJson(vendors);
            intent.putExtra("vendors", strVendors);
            intent.putExtra("MainCategoryID", item.id);
            // Start Next Activity
            startActivity(intent);
        }
        // Runs after either branch, so both kinds of opened screen get the same entry transition.
        AppUtils.overrideTransition(1, self);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Bind data to Adapter
        ArrayList<VendorItem> categories = new ArrayList<VendorItem>();
        // Get the categories from SharedPreference
        SharedPreferences sharedpreferences = self.getSharedPreferences("BusinessMainCategoriesPref", Context.MODE_PRIVATE);
        String json = sharedpreferences.getString("BusinessMainCategories", "");

        // Parse the stored JSON array
        JSONArray array;
        // Any JSONException, including one from a missing Hidden, ID, Name or FileURL key, ends
        // the loop early and keeps the entries already collected.
        try {
            if (json.length() != 0) {
                array = new JSONArray(json);
                for (int cnt = 0; cnt < array.length(); cnt++) {
                    JSONObject category = array.getJSONObject(cnt);
                    VendorItem item = new VendorItem();
                    // Entries with Hidden set to true are skipped, so they never reach the adapter
                    // or the empty check.
                    if (category.getBoolean("Hidden")){
                        continue;
                    }
                    // add the category into list
                    item.id = category.getString("ID");
                    item.title = category.getString("Name");
                    item.linkUrl = category.getString("FileURL");
                    categories.add(item);
                }
            }
        } catch (JSONException exception) {
            String sMsg = "Business MainActivity getCategories JSON error :";
            ActivityLogger.logErrorReport(sMsg, exception, true);
        }

        // Check there no Categories available
        if (categories.size() == INITIAL_VALUE) {
            VendorItem item = new VendorItem();
            item.title = CTLangManager.getInstance().translate("Coming Soon");
            categories.add(item);
        } // end of initial value

        // bind data to the adapter and refresh the list
        adapter.items.clear();
        adapter.items.addAll(categories);
        adapter.notifyDataSetChanged();

    }

}
