/*
 * Loads family candidates from the API and either lists those that have an action or, when none
 * do, sends the screen straight on to payment. onCreate sets up the toolbar, an inline progress
 * bar and a blocking progress dialog. It attaches an adapter over an empty list and starts a
 * request under the name Request Family Candidates. The NetworkListener callbacks hide the
 * progress views, dismiss the dialog, and then act on the parsed response or show an error dialog.
 * Membership options from the response are kept in a field and written, with a MatPay reference,
 * into the stored transaction before payment opens.
 */
package com.miraren.matrimony;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ConfigManager;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.network.ApiRequest;
import app.network.NetworkListener;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPremiumProfilesActivity extends AppCompatActivity implements NetworkListener {

    public MyPremiumProfilesActivity activity;
    public RecyclerView recyclerView;
    public TextView toolbarTitle, progressText;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    /**
     * Empty until a successful response arrives; it then holds that response's membership options,
     * which are copied into the stored transaction when payment opens.
     */
    public ArrayList<GetJSONResponseHelper.MatrimonyMembershipOption> membershipOptions;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_premium_profiles);

        // -------------- Edge-to-Edge / Window Insets ----------------
        try {
            View toolbar = findViewById(R.id.toolbar);
            View recyclerViewPP = findViewById(R.id.recycler_view_premium_profiles);

            WindowInsetsHelper.applyToolbarInsets(toolbar);
            WindowInsetsHelper.applyContentInsets(recyclerViewPP);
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
        toolbar.setNavigationOnClickListener(new MyPremiumProfilesBackClickListener(this));
        String strTitle = CTLangManager.getInstance().translate("Become Premium Member");
        toolbarTitle.setText(strTitle);
        AppUtils.applyAppFont(toolbarTitle);

        Intent comingIntent = getIntent();
        Bundle extras = comingIntent.getExtras();
        if (extras != null) {
            extras.getString("url", "");
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progressText);
        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");
        AppUtils.applyAppFont(progressText);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_premium_profiles);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // This list becomes the adapter's items; the success handler later clears and refills that
        // same list in place instead of replacing the adapter.
        ArrayList<GetJSONResponseHelper.FamilyCandidate> fcList = new ArrayList<>();
        MyPremiumProfilesAdapter mAdapter = new MyPremiumProfilesAdapter(0);
        mAdapter.items = fcList;
        mAdapter.activity = activity;
        try {
            mAdapter.fallbackActivity = activity;
        } catch (ClassCastException ignored) {
        }
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(mAdapter);

        membershipOptions = new ArrayList<>();

        String apiUrl = ConfigManager.getInstance().config.V1ApiUrl;
        // Show Progress Dialog
        if (!isFinishing()) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle(AppUtils.translateToCharSequence(activity, "Loading"));
                progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Please wait..."));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
        HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetFamilyCandidates");

        ApiRequest req = new ApiRequest(apiUrl, params, this);


        // This name must match the string checked in networkReqSuccessListener, or the response is
        // ignored there.
        final String KEY = "Request Family Candidates";
        req.fetch(KEY,
                Request.Priority.HIGH,
                0L,
                false,
                false);

        // Back press finishes the screen and then applies AppUtils transition 2 instead of the
        // default back behaviour.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                AppUtils.overrideTransition(2, activity);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);


    }

    @Override
    public final void networkReqSuccessListener(String requestKey, String requestName, String response) {

        // Responses under any other request name are ignored, and the progress views stay as they
        // are.
        if ("Request Family Candidates".equals(requestName)) {
            try {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                if (!AppUtils.isContextInvalid(activity)) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Nulling the field lets a later show create a new dialog rather than
                        // reuse a dismissed one.
                        progressDialog = null;
                    }
                }
                // Convert Json String to Java Objects mapping the data
                final Gson gson = new Gson();
                // Gson returns null for an empty response. The resulting NullPointerException,
                // like any other parse error, is logged below and shown as the generic error.
                GetJSONResponseHelper.GetFamilyCandidatesResponse jsonResponse = gson.fromJson(response, GetJSONResponseHelper.GetFamilyCandidatesResponse.class);
                // Status 0 shows the server's message with its navigation value. A Status 1 whose
                // lowercased Navigation is not keepsame, or any other Status, changes nothing
                // beyond hiding the progress views.
                if (jsonResponse.Status == 0) {
                    ApiErrorDialogs.showApiError(activity, jsonResponse.Message, jsonResponse.Navigation);
                } else if (jsonResponse.Status == 1 && "keepsame".equals(jsonResponse.Navigation.toLowerCase())) {

                    //---------KEEPSAME----------//
                    membershipOptions = jsonResponse.MatrimonyMembershipOptions;
                    ArrayList<GetJSONResponseHelper.FamilyCandidate> fcList = new ArrayList<>();
                    // Example: of three candidates whose Action values are non-empty, empty and
                    // non-empty, two are kept. A null Action or a null Navigation throws inside
                    // the try and ends in the generic error dialog.
                    for (GetJSONResponseHelper.FamilyCandidate fc : jsonResponse.FamilyCandidates) {
                        // keep only candidates that have an action
                        if (!fc.Action.isEmpty())
                            fcList.add(fc);
                    }
                    // If any candidate is kept, the list is shown; if none is, the screen goes to
                    // payment instead and closes.
                    if (fcList.size() > 0) {
                        // Show List of Profiles it has
                        MyPremiumProfilesAdapter mAdapter = ((MyPremiumProfilesAdapter) recyclerView.getAdapter());
                        mAdapter.items.clear();
                        mAdapter.items.addAll(fcList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Do Payment
                        TransactionStore txn = TransactionStore.loadTransaction();
                        txn.membershipOptions = membershipOptions;
                        txn.paid = true;
                        txn.transactionRef = "MatPay";
                        TransactionStore.saveTransaction(txn);
                        CTNavigation.openPayment(activity, "", txn.profileId, txn.membershipOptions, txn.transactionRef, "my_pm_member");
                        // Finishing here keeps this screen out of the back stack behind the
                        // payment screen.
                        finish();
                    }
                }
            } catch (Exception ex) {
                // Any failure while parsing or applying the response is logged and shown as the
                // generic error dialog.
                AppUtils.logThrowable(activity, ex);
                ApiErrorDialogs.showDialog(activity, "Error", activity.getResources().getString(R.string.err_msg), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 11, false);
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String requestKey, int errorType) {

        // The progress views and dialog are cleared for every failed request, whatever its key.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        if (!AppUtils.isContextInvalid(activity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        // Show an error
        if (errorType == 1) {
            // errorType 1 shows the no-internet dialog with a Connect option; every other type
            // shows the generic error dialog.
            ApiErrorDialogs.showDialog(activity, activity.getResources().getString(R.string.no_internet), activity.getResources().getString(R.string.check_internet), activity.getResources().getString(R.string.ok), "Connect", 11, false);
        } else {
            ApiErrorDialogs.showDialog(activity, "Error", activity.getResources().getString(R.string.err_msg), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 11, false);
        }
    }

}
