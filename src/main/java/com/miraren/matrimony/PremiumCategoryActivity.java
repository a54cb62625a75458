/*
 * Loads the premium category list and either shows it or, when exactly one category exists, goes
 * straight to that category's candidate screen. onCreate sets up an empty adapter, shows a
 * blocking progress dialog and starts CTPremiumMatrimony.fetchPremiumList. The result arrives
 * through the PremiumListListener callbacks, onPremiumDataReady or onPremiumListError, and each of
 * them first dismisses the dialog. The loadingDialog field is shared by onCreate, both callbacks
 * and onDestroy, and each of them sets it to null whenever it dismisses it.
 */
package com.miraren.matrimony;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import base.BaseActivity;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;

public class PremiumCategoryActivity extends BaseActivity implements CTPremiumMatrimony.PremiumListListener {

    public static final int initialCount = 0;
    public PremiumCategoryActivity activity;
    public RecyclerView recyclerView;
    public ProgressDialog loadingDialog;
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_category);
        try {
            app.layout.WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            app.layout.WindowInsetsHelper.applyListInsets(findViewById(R.id.categories));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        EdgeToEdgeHelper.apply(this);
        activity = this;
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        TextView titleView = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new PremiumCategoryBackClickListener(this));
        titleView.setText("Premium Matrimony");

        recyclerView = findViewById(R.id.categories);
        recyclerView.setHasFixedSize(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts empty and is filled in place by onPremiumDataReady through the adapter's own
        // reference.
        ArrayList<GetJSONResponseHelper.PremiumCategory> categories = new ArrayList<>();
        PremiumCategoryAdapter premiumCategoryAdapter = new PremiumCategoryAdapter(0);
        premiumCategoryAdapter.categories = categories;
        try {
            premiumCategoryAdapter.activity = activity;
        } catch (ClassCastException e) {}
        recyclerView.setAdapter(premiumCategoryAdapter);

        // The dialog is shown only while the activity is alive and no earlier one is on screen. It
        // cannot be cancelled, so it stays until the data or error callback, or destroy, dismisses it.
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
        // This activity implements PremiumListListener and is handed to CTPremiumMatrimony here;
        // the two listener methods below handle the outcome of the fetch.
        CTPremiumMatrimony premiumMatrimony = new CTPremiumMatrimony(activity);
        premiumMatrimony.fetchPremiumList();
    }

    @Override
    public final void onPremiumDataReady(com.miraren.matrimony.CTPremiumMatrimony premiumMatrimony) {

        ArrayList<GetJSONResponseHelper.PremiumCategory> shortlistCategories = premiumMatrimony.loadCategories();

        // The dialog is touched only while the activity context is still valid; otherwise the
        // field is left for onDestroy to clear.
        if (!AppUtils.isContextInvalid(activity)) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }

        // Example: one category leads to that category's candidate screen, tagged
        // one_cat_redirect, and finish() stops Back from returning to a one-row list. Zero or
        // three categories fall to the list below, which for zero stays empty.
        if (shortlistCategories.size() == 1) {
            String categoryName = shortlistCategories.get(0).Name;
            CTNavigation.openPremiumCandidates(activity, categoryName, "one_cat_redirect");
            finish();
        } else {
            PremiumCategoryAdapter categoryAdapter = (PremiumCategoryAdapter) recyclerView.getAdapter();
            ArrayList<GetJSONResponseHelper.PremiumCategory> items = categoryAdapter.categories;
            // Replaces the contents of the list the adapter holds, then redraws every row.
            items.clear();
            items.addAll(shortlistCategories);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPremiumListError(int errorCode) {

        if (!AppUtils.isContextInvalid(activity)) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }

        // Code 1 opens the no-internet dialog built from string resources; any other code only
        // shows the generic error toast, and the list stays empty.
        if (errorCode == 1) {
            String errorTitle = activity.getResources().getString(R.string.no_internet);
            String errorMessage = activity.getResources().getString(R.string.check_internet);
            String buttonAction = activity.getResources().getString(R.string.ok);
            ApiErrorDialogs.showDialog(activity, errorTitle, errorMessage, buttonAction, "Connect", 11,false);
        } else {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.err_msg), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity;
        // the field is cleared whether or not it was showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }
}
