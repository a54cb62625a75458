/*
 * Shows the responders to one wish, which arrives as a JSON "wish" extra parsed with Gson.
 * onCreate wires the toolbar, progress views, error layout and RecyclerView, then calls
 * loadResponders, which posts a GetResponders request tagged with a wish-specific request id. The
 * network callbacks act only on that id. A success hides the progress views and fills the
 * WishAdapter with type 2 rows. A connection error swaps the list for the error layout, whose Try
 * Again button repeats the load. Without the extra, only a toast is shown and no request is made.
 */
package com.miraren.wish;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.layout.CustomItemAnimator;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import app.dialog.ApiErrorDialogs;

import app.comments.BackClickListener;
import app.comments.EmptyScrollListener;

import app.model.TypedItem;
import app.model.Wish;
import app.model.WishType;

import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;

import app.wish.WishManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as network listener, adapter item listener and error-button click listener, so all three
 * callback paths run on this instance and share its view fields.
 */
public class RespondersActivity extends AppCompatActivity implements NetworkListener, View.OnClickListener,
        WishAdapter.ItemClickListener {

    /**
     * Set in onCreate before any listener or adapter is built, so every callback below can use it.
     */
    public RespondersActivity activity;
    public RecyclerView recyclerView;
    public TextView titleView;
    public ProgressBar progressBar;
    public TextView progressText;
    public RelativeLayout errorLayout;
    public ImageView wishIcon;
    public WishAdapter adapter;
    public Wish wish;
    /**
     * Collects responder rows from successful responses. The adapter's own list is cleared and
     * refilled from it on each success.
     */
    public final ArrayList<TypedItem> responders = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_responders);
        activity = this;

        // Toolbar
        MaterialToolbar materialToolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.text_view_toolbar_title);
        wishIcon = findViewById(R.id.ic_wish);
        setSupportActionBar(materialToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        // mutate() gives this drawable its own state, so the black SRC_IN tint does not carry over
        // to other users of the btn_back resource.
        Drawable d = activity.getResources().getDrawable(R.drawable.btn_back);
        (d.mutate()).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
        materialToolbar.setNavigationIcon(d);
        materialToolbar.setNavigationOnClickListener(new BackClickListener(activity));

        // With no extras or no "wish" key, wish stays null and only the toast in the else branch
        // runs.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String json = bundle.getString("wish");
            if (json != null) {
                wish = new Gson().fromJson(json, Wish.class);
            }
        }

        // All remaining view setup and the first load need a wish. Without one, the progress,
        // error and list fields stay null.
        if (wish != null) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressText = (TextView) findViewById(R.id.progressText);
            PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");
            AppUtils.applyAppFont(progressText);

            // Error layout
            errorLayout = findViewById(R.id.layoutError);
            errorLayout.setVisibility(View.GONE);
            TextView errorText = (TextView) errorLayout.findViewById(R.id.progressText);
            String txt = CTLangManager.getInstance().translate(getResources().getString(R.string.check_internet_settings));
            errorText.setText(txt);
            AppUtils.applyAppFont(errorText);
            Button btnTryAgain = (Button) findViewById(R.id.btnTryAgain);
            Button btnConnect = (Button) findViewById(R.id.btnConnect);
            btnTryAgain.setText(CTLangManager.getInstance().translate("Try Again"));
            AppUtils.applyAppFont(btnTryAgain);
            btnConnect.setText(CTLangManager.getInstance().translate("Connect"));
            AppUtils.applyAppFont(btnConnect);
            btnTryAgain.setOnClickListener(this);
            btnConnect.setOnClickListener(this);

            // Load image
            ImageView img = wishIcon;
            // Failures while setting the title or icon are logged and do not stop the list setup
            // below.
            try {
                if (wish != null) {
                    WishType info = WishType.shared().getWishInfo(wish.getType());
                    if (info != null) {
                        final String iconUrl = info.getResponse();
                        // The title shows the wish type's response text. When the type lookup
                        // returns null, the title keeps its layout text.
                        titleView.setText(iconUrl);
                        AppUtils.applyAppFont(titleView);
                    }
                    // The icon is a fixed image under the app resource prefix, loaded whether or
                    // not the type lookup found anything.
                    String name = "/Images/Wish/DoubleTick.jpg";
                    ImageLoader.loadInto(img, VVPollApp.getResourceUrlPrefix() + name);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("WishersActivity setWishIcon error :", e, true);
            }

            // RecyclerView
            recyclerView = findViewById(R.id.recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new CustomItemAnimator());
            DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
            Drawable divider = activity.getResources().getDrawable(R.drawable.drawble_divider);
            itemDecoration.setDrawable(divider);
            recyclerView.addItemDecoration(itemDecoration);
            adapter = new WishAdapter(activity);
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new EmptyScrollListener());

            // Started only after the adapter is attached, because the success callback writes into
            // adapter.items.
            loadResponders();
        } else {
            AppUtils.showToast(activity, "Invalid Wish Info", Toast.LENGTH_LONG);
        }

        // Registered in both branches, so back always finishes the activity with transition 4,
        // even for an invalid wish.
        getOnBackPressedDispatcher().addCallback(activity, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                activity.finish();
                AppUtils.overrideTransition(4, activity);
            }
        });
    }

    /**
     * Goes through the dispatcher, so the callback registered in onCreate handles this exit
     * exactly like the system back action.
     */
    public void onClickBack(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Sends nothing when the affinity URL is empty or wishes are disabled, and the progress views
     * then stay on screen. Both callbacks compare against the id "Request Wish Responders" plus
     * the wish ID, so the id must stay in step with them.
     */
    public final void loadResponders() {
        String url = WishManager.getInstance().getAffinityUrl(wish.getID());
        if (!url.isEmpty()) {
            if (WishManager.getInstance().wishEnabled) {
                final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetResponders");
                params.put("WishID", String.valueOf(wish.getID()));
                params.put("MyWishTimeUtc", wish.getWhenWished());
                new ApiRequest(url, params, this).fetch("Request Wish Responders" + String.valueOf(wish.getID()),
                        Request.Priority.HIGH, 0L, false, false);
            }
        }
    }

    @Override
    public final void networkReqSuccessListener(String cacheKey, final String requestId, String response) {
        if (("Request Wish Responders" + wish.getID()).equals(requestId)) {
            try {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                Gson gson = new Gson();
                GetJSONResponseHelper.GetRespondersResponse respondersResponse = gson.fromJson(response, GetJSONResponseHelper.GetRespondersResponse.class);
                // Status 0 shows the server message and navigation through the error dialog.
                // Status 1 is applied only when Navigation is KeepSame. Any other combination
                // leaves the list unchanged.
                if (respondersResponse.Status == 0) {
                    // Error case
                    ApiErrorDialogs.showApiError(activity, respondersResponse.Message, respondersResponse.Navigation);
                } else if (respondersResponse.Status == 1 && respondersResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    for (int i = 0; i < respondersResponse.RespondersList.size(); i++) {
                        // Each responder becomes a type 2 row, the same row type WishersActivity
                        // uses for wishers.
                        responders.add(new TypedItem(2, respondersResponse.RespondersList.get(i)));
                    }
                    List<TypedItem> adapterItems = adapter.items;
                    adapterItems.clear();
                    adapterItems.addAll(responders);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Gson errors and null fields in the response land here and are only logged. The
                // progress views were hidden before parsing began.
                ActivityLogger.logErrorReport("RespondersActivity parseGetRespondersResponse error :", e, true);
            }
        }
    }

    @Override
    public final void networkReqErrorListener(final String requestId, int errorType) {
        // Progress is hidden for any failed request, before the request id is checked.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        if (("Request Wish Responders" + wish.getID()).equals(requestId)) {
            // Only errorType 1 shows the error layout. Other error types leave the list empty with
            // no progress indicator.
            if (errorType == 1) {
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onItemClick(TypedItem item) {
    }

    @Override
    public final void onProfileClick(long profileID, String profileName) {
        // Opens the profile dialog only for ids that AppUtils.isCurrentCommunityId accepts. Other
        // taps do nothing.
        if (AppUtils.isCurrentCommunityId(profileID)) {
            CTNavigation.showProfileDialog(profileID, activity, profileName, "wisher_item");
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.btnTryAgain) {
            // Retry does nothing while offline. When online, it restores the list and progress
            // views before reloading.
            if (AppUtils.isNetworkConnected()) {
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                loadResponders();
            }
        } else if (id == R.id.btnConnect) {
            // Opens the system Wi-Fi settings screen on top of this activity.
            Intent intentWireless = new Intent(Settings.ACTION_WIFI_SETTINGS);
            activity.startActivity(intentWireless);
        }
    }
}
