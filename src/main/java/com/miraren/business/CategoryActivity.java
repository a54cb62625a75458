/*
 * Shows the subcategories of one main business category as a vertical list and opens the vendor
 * list for whichever entry is tapped. onCreate reads the category id and title from the launching
 * intent, tints the bars with that category's colours and builds the adapter. onResume then
 * refills the adapter from a JSON array cached in SharedPreferences, so the list is rebuilt every
 * time the screen returns to the foreground. Without intent extras, only a toast is shown and the
 * list stays unbound.
 */
package com.miraren.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity implements BusinessCategoryAdapter.OnVendorClickListener{
    /**
     * An item count of this value marks the parsed list as empty and triggers the placeholder row.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * Holds this activity so that helper calls and anonymous callbacks can pass it as the context.
     */
    public CategoryActivity self;
    public MaterialToolbar toolbar;
    public TextView toolbarTitle;
    public RecyclerView categoriesView;
    public BusinessCategoryAdapter adapter;
    /**
     * Comes from the launching intent; it names the preferences file read in onResume and is
     * passed on when a vendor is opened.
     */
    public String mainCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_category);

        // Apply window insets for edge-to-edge display
        try {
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
        toolbar.setNavigationOnClickListener(new CategoryBackClickListener(this));

        // The adapter is created only inside this branch, so without extras it stays null and
        // onResume skips binding.
        if (getIntent().getExtras() != null) {
            mainCategoryId = getIntent().getExtras().getString("MainCategoryID");
            String mainCategoryTitle = getIntent().getExtras().getString("MainCategoryTitle");
            toolbarTitle.setText(mainCategoryTitle);
            try{
                // Looks up the main category record by id; when it is found, its colour strings
                // tint the status bar, the toolbar title and the canvas, and a missing colour key
                // throws JSONException, which is logged rather than crashing.
                JSONObject category = AppUtils.getMainCategoryFromId(self, mainCategoryId);
                if (category != null){
                    AppUtils.setStatusAndToolbarColors(self, category.getString("StatusColor"), category.getString("TitleColor"), category.getString("CanvasColor"));
                }
            } catch (JSONException exception) {
                AppUtils.logThrowable(self, exception);
            }
            categoriesView = (RecyclerView) findViewById(R.id.categories);
            categoriesView.setHasFixedSize(false);
            LinearLayoutManager llm = new LinearLayoutManager(self);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            categoriesView.setLayoutManager(llm);
            // Create the adapter
            adapter = new BusinessCategoryAdapter(self);
            // Set the adapter on the RecyclerView
            categoriesView.setAdapter(adapter);
        } else {
            AppUtils.showToast(this, "Invalid Category", Toast.LENGTH_LONG);
        }

        // A back press closes the screen and then replaces the default exit animation through
        // AppUtils.overrideTransition.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                    finish();
                    // Override transition
                    AppUtils.overrideTransition(2, self);
            }
        });
    }

    @Override
    public void onVendorClick(VendorItem vendor, int position) {
        // Opens the vendor list for the tapped subcategory, passing along the parent main category
        // id and the source tag "cat_click".
        CTNavigation.openVendors(self, vendor.id, vendor.title, mainCategoryId, "cat_click");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Bind data to Adapter
        ArrayList<VendorItem> categories = new ArrayList<VendorItem>();
        // Get the categories from SharedPreference
        SharedPreferences sharedpreferences = self.getSharedPreferences(mainCategoryId + "CategoryPref", Context.MODE_PRIVATE);
        String json = sharedpreferences.getString("Categories", "");

        // Parse the stored JSON array
        JSONArray array;
        // The catch sits outside the loop, so a malformed entry or a missing ID or Name stops
        // parsing at that point and keeps only the entries already added.
        try {
            if (json.length() != 0) {
                array = new JSONArray(json);
                for (int cnt = 0; cnt < array.length(); cnt++) {
                    JSONObject category = array.getJSONObject(cnt);
                    // add the category into list
                    VendorItem item = new VendorItem();
                    item.id = category.getString("ID");
                    item.title = category.getString("Name");
                    categories.add(item);
                }
            }
        } catch (JSONException exception) {
            String sMsg = "CategoryActivity getCategories JSON error :";
            ActivityLogger.logErrorReport(sMsg, exception, true);
        }

        // Check there no Categories available
        if (categories.size() == INITIAL_VALUE) {
            VendorItem item = new VendorItem();
            item.title = CTLangManager.getInstance().translate("Coming Soon");
            categories.add(item);
        } // end of initial value

        // bind data to the adapter and refresh the list
        if (adapter == null) {
            return;
        }
        // Replaces the adapter's contents in place and then redraws the whole list.
        adapter.items.clear();
        adapter.items.addAll(categories);
        adapter.notifyDataSetChanged();
    }

}
