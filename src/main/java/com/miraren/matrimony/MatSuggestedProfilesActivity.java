/*
 * Shows the matrimony suggestions for one profile and fetches them again from the server each time
 * the screen resumes. onCreate only builds the toolbar, the optional toolbar photo and an empty
 * SelectorsAdapter list. onResume shows the progress bar, hides the list and sends a
 * GetSuggestions request, whose reply goes to ApiResponseHandler with a SuggestedProfilesListener
 * for this activity. The request carries ReqTime from the CTMatrimony preferences, the same key
 * MatCandidateSuggestActivity overwrites after it sends a suggestion.
 */
package com.miraren.matrimony;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.VolleyManager;
import insets.InsetsListener;
import androidx.core.view.ViewCompat;
import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

public class MatSuggestedProfilesActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final int defaultValue = 0;
    public MatSuggestedProfilesActivity context;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public RoundedImageView toolbarProfileImage;
    public TextView toolbarTitle, progressText;
    /**
     * Stays 0 when the intent has no ProfileID, and is sent in the request either way.
     */
    public long profileId = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mat_suggested_profiles);

        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            View rv = findViewById(R.id.recycler_view_selectors);
            if (rv != null) {
                try {
                    InsetsListener insetsListener = new InsetsListener();
                    ViewCompat.setOnApplyWindowInsetsListener(rv, insetsListener);
                } catch (Exception e) { e.printStackTrace(); }
            }
        } catch (Exception e) { ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true); }

        EdgeToEdgeHelper.apply(this);
        context = this;

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        this.setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new BackPressClickListener(this));
        String title = CTLangManager.getInstance().translate("Matrimony Suggestions");
        toolbarTitle.setText(title);
        AppUtils.applyAppFont(toolbarTitle);
        toolbarProfileImage = findViewById(R.id.img_toolbar_profile);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle is replaced by an empty one, so profileId falls back to 0 and
        // the toolbar photo is hidden. The screen still sets up its list and request rather than
        // returning early.
        if (extras == null) extras = new Bundle();
        profileId = extras.getLong("ProfileID", 0);

        String imageUrl = extras.getString("ImageUrl", "");
        if (imageUrl.length() == 0) toolbarProfileImage.setVisibility(View.GONE);
        else {
            ImageLoader imageLoader = new ImageLoader(context);
            // The loader is passed along with the ToolbarBitmapCallback. An empty URL hides the
            // image view instead.
            imageLoader.load(imageUrl, new ToolbarBitmapCallback(this, imageLoader));
        }

        recyclerView = findViewById(R.id.recycler_view_selectors);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        SelectorsAdapter adapter = new SelectorsAdapter(context, new ArrayList<>());
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new SuggestedScrollListener(this));

        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");
        AppUtils.applyAppFont(progressText);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the screen requests the list again, with the
        // list hidden while the request runs.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        ApiResponseHandler responseHandler = new ApiResponseHandler(context, new SuggestedProfilesListener(this));
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("f", "GetSuggestions");
            param.put("ProfileID", String.valueOf(profileId));
            SharedPreferences sharedPreferences = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", 0);
            // A stored 0 means no time was ever saved, so the current time is saved and sent.
            // Later resumes send that same value until a sent suggestion replaces it. For example,
            // a first visit at time T saves T, and every later request sends T.
            long reqTime = sharedPreferences.getLong("ReqTime", 0);
            if (reqTime == 0) {
                reqTime = System.currentTimeMillis();
                try {
                    SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                    prefsEditor.putLong("ReqTime", reqTime);
                    prefsEditor.apply();
                } catch (Exception e) { AppUtils.logThrowableGlobal(e); }
            }
            param.put("ReqTime", String.valueOf(reqTime));
            ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, param, responseHandler);
            // The cached response for this URL is removed first, so an earlier suggestion list is
            // not returned from the cache.
            VolleyManager.getInstance().getRequestQueue().getCache().remove(request.url);
            request.fetch("Request Suggestions", Request.Priority.HIGH, 30, true, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTMatrimonyAPI reqGetSuggestions error:", e, true);
            // Any failure while building the request is reported to the handler with error code
            // 11.
            responseHandler.notifyError(11);
        }
    }

}
