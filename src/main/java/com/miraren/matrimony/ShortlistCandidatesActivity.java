/*
 * Shows the user's shortlisted candidates in a vertical list. onCreate sets up the toolbar, an
 * empty adapter and the header image from intent extras. Each onResume requests the shortlist for
 * ProfileID, and the success callback refills the adapter's list in place and puts the count in
 * the title. Errors hide the progress views and show a dialog, and tapping a row records a premium
 * profile view and opens the album with a profile URL.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileAdapter;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;
import app.model.ConfigManager;
import app.dialog.ApiErrorDialogs;
import insets.InsetsListener;
import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import com.miraren.VolleyCacheHelper;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;

public class ShortlistCandidatesActivity extends base.BaseActivity implements NetworkListener, ProfileAdapter.ItemClickListener {

    /**
     * Set to this in onCreate and used as the Context for the adapter, the image loader and
     * dialogs; it is null before onCreate.
     */
    public ShortlistCandidatesActivity activity;

    /**
     * Read from the ProfileID extra; it stays 0 when the intent has no extras, and that 0 is still
     * sent in the request.
     */
    public long ProfileID = 0L;
    public int selectedIndex = -1;

    public RecyclerView recyclerView;
    public TextView toolbarTitle;
    public RoundedImageView toolbarProfileImage;
    public ProgressBar progressBar;
    public TextView progressText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortlist_candidates);
        // An insets setup failure is logged and does not stop the rest of onCreate.
        try {
            WindowInsetsHelper.applyInsets(findViewById(R.id.toolbar));
            View recyclerView = findViewById(R.id.recycler_view_shortlist);
            if (recyclerView != null) {
                // This inner catch only prints the stack trace, so a listener failure here never
                // reaches the outer logger.
                try {
                    InsetsListener windowInsetListener = new InsetsListener();
                    ViewCompat.setOnApplyWindowInsetsListener(recyclerView, windowInsetListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        EdgeToEdgeHelper.apply(this);
        // Must be set before the adapter and ImageLoader below, which read it.
        activity = this;
        //Toolbar
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar can be null, for example when the theme provides no action bar; the
        // flags are then skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        // The navigation icon and click handler set here replace whatever the home-as-up flags
        // above provided.
        toolbar.setNavigationOnClickListener(new ShortlistCandidatesBackClickListener(this));

        String titleStr = CTLangManager.getInstance().translate("Matrimony Short List");
        toolbarTitle.setText(titleStr);
        AppUtils.applyAppFont(toolbarTitle);

        toolbarProfileImage = findViewById(R.id.img_toolbar_profile);

        // Initialize RecyclerView
        this.recyclerView = findViewById(R.id.recycler_view_shortlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new CustomItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        ShortlistCandidatesActivity context = this.activity;
        ArrayList<GetJSONResponseHelper.ShortlistCandidate> candidates = new ArrayList<>();
        // The adapter starts with an empty list, which networkReqSuccessListener later clears and
        // refills in place.
        ShortlistCandidateAdapter adapter = new ShortlistCandidateAdapter(0);
        adapter.candidates = candidates;
        adapter.context = context;
        try {
            adapter.activity = context;
        } catch (ClassCastException e) {
        }
        // false lets the list's own size change as the shortlist's item count changes.
        recyclerView.setHasFixedSize(false);
        this.recyclerView.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ProfileID = extras.getLong("ProfileID", 0L);
            String profileImgURL = extras.getString("ImageUrl");
            ImageLoader imgLoader = new ImageLoader(this.activity);
            // The loader is handed to the callback along with the activity; an absent ImageUrl
            // extra passes null as the URL.
            imgLoader.load(profileImgURL, new ShortlistToolbarImageCallback(this, imgLoader));
        }
        // The progress views stay visible until one of the network callbacks hides them.
        this.progressBar = findViewById(R.id.progressBar);
        this.progressText = findViewById(R.id.progressText);
        PlaylistListBundleCreator.setTranslatedText(this.progressText, "Loading.Please wait...");
        AppUtils.applyAppFont(this.progressText);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to the activity fetches the list again.
        this.loadShortlist();
    }

    //Load Shortlist
    public final void loadShortlist() {
        // The request carries f=GetShortlist, ProfileID and ReqTime.
        HashMap<String, String> parmsMap = CueBundleDecoder.mapOf("f", "GetShortlist");
        parmsMap.put("ProfileID", String.valueOf(ProfileID));
        SharedPreferences preferences = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE);
        // ReqTime is stored once: the first call saves the current time, and later calls, across
        // app launches, send that stored value.
        long lastReqTime = preferences.getLong("ReqTime", 0L);
        if (lastReqTime == 0L) {
            try {
                // If saving fails, the current time is still sent for this request and the next
                // call tries to store it again.
                lastReqTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("ReqTime", lastReqTime);
                editor.apply();
            } catch (Exception ex) {
                AppUtils.logThrowableGlobal(ex);
            }
        }
        parmsMap.put("ReqTime", String.valueOf(lastReqTime));
        ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, parmsMap, this);
        // The label must match the one checked in networkReqSuccessListener, or the response is
        // ignored.
        request.fetch("Request ShortList", Request.Priority.HIGH, 30L, true, false);
    }

    @Override
    public final void networkReqSuccessListener(String url, String label, String response) {
        // Responses with any other label are ignored and leave the progress views visible.
        if ("Request ShortList".equals(label)) {
            try {
                this.progressBar.setVisibility(View.GONE);
                this.progressText.setVisibility(View.GONE);
                Gson gson = new Gson();
                GetJSONResponseHelper.GetShortlistResponse getShortlistResponse = gson.fromJson(response, GetJSONResponseHelper.GetShortlistResponse.class);
                // On Status 0 the cached response for this URL is removed, so a later request does
                // not reuse it, and then the server's message and navigation go to the error
                // dialog.
                if (getShortlistResponse.Status == 0) {
                    //Remove the response from the cache
                    VolleyManager manager = VolleyManager.getInstance();
                    manager.getRequestQueue().getCache().remove(url);

                    //Show dialog
                    ApiErrorDialogs.showApiError(this.activity, getShortlistResponse.Message, getShortlistResponse.Navigation);
                    return;
                }
                // Only Status 1 with Navigation "keepsame", in any letter case, updates the list;
                // other combinations change nothing. A null Navigation throws, and the catch below
                // handles it.
                if (getShortlistResponse.Status == 1 && "keepsame".equals(getShortlistResponse.Navigation.toLowerCase())) {
                    ShortlistCandidateAdapter adapter = (ShortlistCandidateAdapter) this.recyclerView.getAdapter();
                    ArrayList<GetJSONResponseHelper.ShortlistCandidate> newCandidates = getShortlistResponse.ShortlistCandidates;
                    ArrayList<GetJSONResponseHelper.ShortlistCandidate> candidates = adapter.candidates;
                    // The list is cleared and refilled in place, because the adapter holds this
                    // same list object.
                    candidates.clear();
                    candidates.addAll(newCandidates);
                    adapter.notifyDataSetChanged();

                    //update title with count
                    String textToDisplay = CTLangManager.getInstance().translate("Matrimony Short List");
                    // e.g. 3 candidates give the translated title followed by " (3)".
                    String titleStr = textToDisplay + " (" + String.valueOf(getShortlistResponse.ShortlistCandidates.size()) + ")";
                    toolbarTitle.setText(titleStr);
                    AppUtils.applyAppFont(toolbarTitle);
                    return;
                }
            } catch (Exception ex) {
                // Any parse or update failure drops the cached URL and leaves the current list as it
                // was.
                VolleyCacheHelper.removeEntry(url);
                ActivityLogger.logErrorReport("ShortlistCandidatesActivity loadShortlist response Error:", ex, true);
                ApiErrorDialogs.showDialog(this.activity, "Error", this.activity.getResources().getString(R.string.err_msg), this.activity.getResources().getString(R.string.ok), this.activity.getResources().getString(R.string.Cancel), 11, false);
            }
        }

    }

    @Override
    public final void onItemClick(ArrayList profileList, int profileCount, int position) {
        // Stays empty if the lookup below fails, and the album then opens with an empty URL.
        String profileURL = "";
        try {
            ShortlistCandidateAdapter adapter = (ShortlistCandidateAdapter)this.recyclerView.getAdapter();
            // The candidate is found by the clicked position in the adapter's own list;
            // profileList is only passed on to the album.
            GetJSONResponseHelper.ShortlistCandidate candidate = adapter.candidates.get(position);
            if (candidate != null) {
                new CTPremiumMatrimony(this.activity).recordPremiumProfileView(candidate.ProfileID);
                // Built from the app_goto_url string resource and the candidate's ProfileID.
                profileURL = "https://" + this.activity.getResources().getString(R.string.app_goto_url) + "/Profile/ViewProfile.aspx?ProfileID=" + String.valueOf(candidate.ProfileID);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("ShortlistCandidatesActivity onClickItem Error:", ex, true);
        }
        // Outside the try, so the album opens even when the steps above fail.
        CTNavigation.openAlbumAtPosition(this.activity, profileList, profileCount, 0L, profileURL, 0, "user_album", 0);
    }

    @Override
    public final void networkReqErrorListener(String url, int errorCode) {
        // The progress views are hidden for any error code, before the dialog is chosen.
        this.progressBar.setVisibility(View.GONE);
        this.progressText.setVisibility(View.GONE);
        // errorCode 1 shows the no-internet message; any other code shows the generic error
        // message, the same one used when a response cannot be handled.
        if (errorCode == 1) {
            ApiErrorDialogs.showDialog(this.activity, this.activity.getResources().getString(R.string.no_internet), this.activity.getResources().getString(R.string.check_internet), this.activity.getResources().getString(R.string.ok),"", 11, false);
        } else {
            //Unknown Error
            ApiErrorDialogs.showDialog(this.activity, "Error", this.activity.getResources().getString(R.string.err_msg), this.activity.getResources().getString(R.string.ok), this.activity.getResources().getString(R.string.Cancel), 11, false);
        }
    }
}
