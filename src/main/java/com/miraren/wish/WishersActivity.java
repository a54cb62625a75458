/*
 * Shows who made a wish, in two stages. loadWishers fetches a first response holding family,
 * contact and subject wisher groups, the latest page of all wishers and the page count.
 * applyWishersResponse pins the groups at the top, then adds a sort header row and that latest
 * page. Further pages are fetched one at a time by requestNextPage, moving currentPage down from
 * the page count when descending or up from 1 when ascending; isLoading blocks overlapping scroll
 * requests, and a placeholder row is shown while a page is pending. Tapping the sort header
 * rebuilds the list and restarts paging in the other direction.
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
import com.miraren.CueBundleDecoder;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.Wisher;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import app.dialog.ApiErrorDialogs;

import app.feed.AppExecutors;

import app.comments.BackPressClickListener;
import app.comments.WishersScrollListener;

import app.model.TypedItem;
import app.model.Wish;
import app.model.WishType;

import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;

import app.wish.WishCacheUpdater;
import app.wish.WishManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as network listener, adapter item listener and error-button click listener, so every path
 * reads and writes the same paging and list fields.
 */
public class WishersActivity extends AppCompatActivity implements NetworkListener,
        WishAdapter.ItemClickListener, View.OnClickListener {
    public WishersActivity activity;
    public RecyclerView recyclerView;
    public TextView titleView;
    public ProgressBar progressBar;
    public TextView progressText;
    public RelativeLayout errorLayout;
    public ImageView wishIcon;
    public WishAdapter adapter;
    public Wish wish;
    /**
     * These groups, from the first response, are shown above the sort header, and buildItemList
     * reads them again on every sort change. contactWishers may be replaced by null from the
     * response and is checked before use; the other two lists are read directly.
     */
    public List<Wisher> familyWishers = new ArrayList<>();
    public List<Wisher> contactWishers = new ArrayList<>();
    public List<Wisher> subjectWishers = new ArrayList<>();

    /**
     * Set while a page request is pending, and also once paging has run past either end. It is
     * cleared only by a page response or page error, so loadMoreOnScroll starts at most one page
     * request at a time.
     */
    public boolean isLoading;
    /**
     * Page number of the last page request; requestNextPage moves it one step before using it.
     * Example: a first response with 5 pages sets it to 5, so the next request asks for page 4.
     */
    public int currentPage = INITIAL_PAGE;
    public static final int INITIAL_PAGE = 0;
    /**
     * Page count from the first response; requestNextPage never asks for a page above it.
     */
    public int totalPages;
    /**
     * Empty until the first response sets "Desc"; onItemClick toggles between "Asc" and "Desc".
     * Any value other than "Desc" makes requestNextPage count upward.
     */
    public String sortOrder = "";
    /**
     * Holds the rows the list was last built from (groups, sort header and wisher rows). Page rows
     * are appended here as well, so it matches adapter.items except for the placeholder.
     */
    public final ArrayList<TypedItem> items = new ArrayList<>();

    /**
     * Row type for a wisher. Type 1 is the sort header and type 0 the loading placeholder.
     */
    private static final int WISHER_TYPE_WISHER = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishers);
        activity = this;

        // Toolbar
        MaterialToolbar materialToolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        titleView = findViewById(R.id.text_view_toolbar_title);
        wishIcon = findViewById(R.id.ic_wish);
        setSupportActionBar(materialToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        // mutate() keeps the black tint from carrying over to other users of the btn_back
        // resource.
        Drawable d = activity.getResources().getDrawable(R.drawable.btn_back);
        (d.mutate()).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
        materialToolbar.setNavigationIcon(d);
        materialToolbar.setNavigationOnClickListener(new BackPressClickListener(activity));

        // Interim title. It is replaced by the translated wish count when a wish is present, and
        // again by the server count after the first response.
        String text = CTLangManager.getInstance().translate("Wishers");
        titleView.setText(text);
        AppUtils.applyAppFont(titleView);

        // With no extras or no "wish" key, wish stays null and only the toast runs.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String json = bundle.getString("wish");
            if (json != null) {
                wish = new Gson().fromJson(json, Wish.class);
            }
        }

        if (wish != null) {
            String wishCount = CTLangManager.getInstance().translateNumber(wish.getCount());
            titleView.setText(wishCount);
            AppUtils.applyAppFont(titleView);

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
            try {
                if (wish != null) {
                    WishType info = WishType.shared().getWishInfo(wish.getType());
                    if (info != null) {
                        ImageLoader.loadInto(img, info.getIconUrl());
                    }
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
            recyclerView.addOnScrollListener(new WishersScrollListener(this));

            // The first request goes out only after the adapter is attached, because the success
            // path writes into adapter.items.
            loadWishers();
        } else {
            AppUtils.showToast(activity, "Invalid Wish Info", Toast.LENGTH_LONG);
        }

        // Registered even for an invalid wish, so back always finishes with transition 4.
        getOnBackPressedDispatcher().addCallback(activity, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                activity.finish();
                AppUtils.overrideTransition(4, activity);
            }
        });
    }

    public void onClickBack(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Requests the first response under the id "Request Wishers" plus the wish ID, sending the
     * current wish count. Nothing is sent when the affinity URL is empty or wishes are disabled.
     */
    public final void loadWishers() {
        String url = WishManager.getInstance().getAffinityUrl(wish.getID());
        if (!url.isEmpty()) {
            if (WishManager.getInstance().wishEnabled) {
                final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetWishers");
                params.put("WishID", String.valueOf(wish.getID()));
                params.put("WishCount", String.valueOf(wish.getCount()));
                new ApiRequest(url, params, this).fetch("Request Wishers" + String.valueOf(wish.getID()),
                        Request.Priority.HIGH, 2880L, true, false);
            }
        }
    }

    @Override
    public final void networkReqSuccessListener(final String cacheKey, final String requestId, String response) {
        // Two ids are handled: the first response, and page responses, whose id has a space before
        // the ID. Any other id is ignored.
        if (("Request Wishers" + wish.getID()).equals(requestId)) {
            try {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                Gson gson = new Gson();
                GetJSONResponseHelper.GetWishersResponse wishersResponse = gson.fromJson(response, GetJSONResponseHelper.GetWishersResponse.class);
                if (wishersResponse.Status == 0) {
                    // Error case
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                    ApiErrorDialogs.showApiError(activity, wishersResponse.Message, wishersResponse.Navigation);
                } else if (wishersResponse.Status == 1 && wishersResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    // update wish count in cache
                    if (wish.getCount() != wishersResponse.Count) {
                        // The local wish takes the server count, and WishCacheUpdater runs with it
                        // on the IO executor instead of in this callback.
                        wish.setCount(wishersResponse.Count);
                        final WishManager wishManager = WishManager.getInstance();
                        final Wish wsh = wish;
                        AppExecutors.getInstance().ioExecutor.execute(new WishCacheUpdater(wishManager, wsh));
                    }
                    // These three paging fields must be set before applyWishersResponse, which may
                    // call requestNextPage. Example: NumberOfPages 3 sets currentPage 3 with
                    // "Desc", so the next request is page 2.
                    currentPage = wishersResponse.NumberOfPages;
                    totalPages = wishersResponse.NumberOfPages;
                    sortOrder = "Desc";
                    String wishCount = CTLangManager.getInstance().translateNumber(wishersResponse.Count);
                    titleView.setText(wishCount);
                    AppUtils.applyAppFont(titleView);
                    applyWishersResponse(wishersResponse);
                }
            } catch (Exception e) {
                VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                ActivityLogger.logErrorReport("WishersActivity parseGetWishersResponse error :", e, true);
            }
        } else if (("Request Wishers Page " + wish.getID()).equals(requestId)) {
            // position of the loading placeholder row added by requestNextPage
            int indexToRemove = -1;
            if (adapter != null) {
                // Taken before any new rows are added. Page rows are appended after the
                // placeholder, so this index still points at it.
                indexToRemove = adapter.getItemCount() - 1;
            }
            // Cleared before parsing, so a failed parse does not leave scroll paging blocked.
            isLoading = false;
            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.GetAllWishersPageResponse wishersPageResponse = gson.fromJson(response, GetJSONResponseHelper.GetAllWishersPageResponse.class);
                if (wishersPageResponse.Status == 0) {
                    // Error case
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                    ApiErrorDialogs.showApiError(activity, wishersPageResponse.Message, wishersPageResponse.Navigation);
                } else if (wishersPageResponse.Status == 1 && wishersPageResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    // Page rows go into items and, as separate TypedItem objects, into
                    // adapter.items after the placeholder.
                    for (int i = 0; i < wishersPageResponse.AllWishersPage.size(); i++) {
                        items.add(new TypedItem(WISHER_TYPE_WISHER, wishersPageResponse.AllWishersPage.get(i)));
                    }
                    List<TypedItem> wishers = adapter.items;
                    int firstInsertedIndex = wishers.size();
                    for (int i = 0; i < wishersPageResponse.AllWishersPage.size(); i++) {
                        wishers.add(new TypedItem(WISHER_TYPE_WISHER, wishersPageResponse.AllWishersPage.get(i)));
                    }
                    // Only the new range is announced, so rows already on screen are not rebound.
                    adapter.notifyItemRangeInserted(firstInsertedIndex, wishersPageResponse.AllWishersPage.size());
                    try {
                        // When the page just loaded is numbered totalPages and holds fewer than 8
                        // rows, the scroll check runs at once instead of waiting for a scroll.
                        // Example: after switching to descending with 5 pages, page 5 comes first;
                        // if it has 3 rows, loadMoreOnScroll can request page 4.
                        if (currentPage == totalPages) {
                            if (wishersPageResponse.AllWishersPage.size() < 8) {
                                loadMoreOnScroll();
                            }
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("WishersActivity loadMoreData error :", e, true);
                    }
                }
                // Runs after any status, including the error-dialog case, so the placeholder goes
                // away whenever the response parses.
                if (adapter != null && indexToRemove != -1) {
                    adapter.removeItem(0, indexToRemove);
                }
            } catch (Exception e) {
                VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                ActivityLogger.logErrorReport("WishersActivity parseGetAllWishersPageResponse error :", e, true);
            }
        }
    }

    @Override
    public final void networkReqErrorListener(final String requestId, int errorType) {
        // Progress views are hidden for any failed request, before the id check.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        if (("Request Wishers" + wish.getID()).equals(requestId)) {
            // Only errorType 1 shows the error layout for the first request.
            if (errorType == 1) {
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else if (("Request Wishers Page " + wish.getID()).equals(requestId)) {
            if (adapter != null) {
                // While a page request is pending, the placeholder is the last row, so removing
                // the last index drops it. isLoading is cleared so scrolling can try again;
                // currentPage keeps the step already taken.
                adapter.removeItem(0, adapter.getItemCount() - 1);
            }
            isLoading = false;
        }
    }

    /**
     * Requests a page when none is pending and the last visible row is within 3 rows of the end.
     * Example: 20 rows with row 17 visible gives 20 <= 20, so a page is requested; with row 16
     * visible nothing happens. An exception here sets isLoading, which stops later page loads.
     */
    public final void loadMoreOnScroll() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            final int totalItemCount = layoutManager.getItemCount();
            final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (!isLoading && totalItemCount <= (lastVisibleItem + 3)) {
                requestNextPage();
            }
        } catch (Exception e) {
            isLoading = true;
            ActivityLogger.logErrorReport("WishersActivity loadWishersOnScroll error :", e, true);
        }
    }

    /**
     * Sets isLoading first, then moves currentPage one step in the current direction, and stops
     * once it leaves the range 1 to totalPages. In that case isLoading stays set, so later scroll
     * checks send nothing. Example: 3 pages descending from 3 requests 2, then 1; the next call
     * reaches 0 and returns.
     */
    public final void requestNextPage() {
        isLoading = true;
        if (sortOrder.equals("Desc")) {
            currentPage--;
        } else {
            currentPage++;
        }
        if (currentPage < 1) {
            return;
        }
        if (currentPage > totalPages) {
            return;
        }
        String url = WishManager.getInstance().getAffinityUrl(wish.getID());
        if (!url.isEmpty()) {
            if (WishManager.getInstance().wishEnabled) {
                // loading placeholder row, removed once the page request finishes
                WishAdapter aa = adapter;
                // The placeholder is appended at the end, and both page callbacks count on it
                // being the last row until the response arrives.
                int firstInsertedIndex = aa.getItemCount();
                aa.items.add(firstInsertedIndex, new TypedItem(0, ""));
                aa.notifyItemInserted(firstInsertedIndex);

                // Unlike the first request, this map also carries the page number and sort
                // direction.
                final HashMap<String, String> params = new HashMap<>();
                params.put("f", "GetAllWishersPage");
                params.put("WishID", String.valueOf(wish.getID()));
                params.put("PageNumber", String.valueOf(currentPage));
                params.put("AscDesc", sortOrder);
                params.put("WishCount", String.valueOf(wish.getCount()));
                // This id differs from the first request's id by a space, and the callbacks use
                // that to tell page responses apart.
                new ApiRequest(url, params, this).fetch("Request Wishers Page " + String.valueOf(wish.getID()),
                        Request.Priority.HIGH, 2880L, true, false);
            }
        }
    }

    @Override
    public final void onItemClick(TypedItem item) {
        // Only the sort header row (type 1) reacts to taps.
        if (item.type == 1) {
            SortHeader sortHeader = (SortHeader) item.value;
            int sortImgResourceId;
            // Switching to Desc sets currentPage one past the last page, so the first request is
            // totalPages; switching to Asc sets 0, so it is page 1. Example with 4 pages: Desc
            // requests 4, 3, 2, 1 and Asc requests 1, 2, 3, 4. An empty sortOrder counts as not
            // Asc.
            if (sortOrder.equals("Asc")) {
                sortOrder = "Desc";
                sortImgResourceId = R.drawable.ic_sort_desc;
                currentPage = totalPages + 1;
            } else {
                sortOrder = "Asc";
                sortImgResourceId = R.drawable.ic_sort_asc;
                currentPage = 0;
            }

            // The list is rebuilt from the pinned groups plus a new header whose icon shows the
            // new order, dropping every page row loaded so far. requestNextPage then refills it in
            // the new direction.
            items.clear();
            items.addAll(buildItemList());
            items.add(new TypedItem(1, new SortHeader(sortImgResourceId)));
            List<TypedItem> adapterItems = adapter.items;
            adapterItems.clear();
            adapterItems.addAll(items);
            adapter.notifyDataSetChanged();
            requestNextPage();
        }
    }

    @Override
    public final void onProfileClick(long profileID, String profileName) {
        // Opens the dialog for ids that AppUtils.isCurrentCommunityId accepts, or else for ids
        // found among contactWishers. Other profiles do nothing.
        if (AppUtils.isCurrentCommunityId(profileID)) {
            CTNavigation.showProfileDialog(profileID, activity, profileName, "wisher_item");
        } else {
            if (contactWishers != null) {
                for (int i = 0; i < contactWishers.size(); i++) {
                    if (contactWishers.get(i).ProfileID == profileID) {
                        CTNavigation.showProfileDialog(profileID, activity, profileName, "wisher_item");
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.btnTryAgain) {
            // Retry does nothing while offline. When online, it reloads the first response, which
            // resets the paging fields on success.
            if (AppUtils.isNetworkConnected()) {
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                loadWishers();
            }
        } else if (id == R.id.btnConnect) {
            // Opens the system Wi-Fi settings screen on top of this activity.
            Intent intentWireless = new Intent(Settings.ACTION_WIFI_SETTINGS);
            activity.startActivity(intentWireless);
        }
    }

    /**
     * Replaces the group fields and the whole list from a first response. The groups come first;
     * the descending sort header and the latest-page rows follow only when that page has rows.
     * With an empty latest page there is no header, and requestNextPage runs at once using the
     * paging fields the caller set.
     */
    public final void applyWishersResponse(GetJSONResponseHelper.GetWishersResponse wishersResponse) {
        items.clear();
        familyWishers = wishersResponse.MyFamilyWishers;
        contactWishers = wishersResponse.MyContactWishers;
        subjectWishers = wishersResponse.SubjectFamilyWishers;
        items.addAll(buildItemList());

        List<Wisher> wishers = wishersResponse.AllWishersLatestPage;
        if (wishers.size() > 0) {
            items.add(new TypedItem(1, new SortHeader(R.drawable.ic_sort_desc)));
            for (int i = 0; i < wishers.size(); i++) {
                items.add(new TypedItem(WISHER_TYPE_WISHER, wishers.get(i)));
            }
        }
        List<TypedItem> adapterItems = adapter.items;
        adapterItems.clear();
        adapterItems.addAll(items);
        adapter.notifyDataSetChanged();
        if (wishers.size() == 0) {
            requestNextPage();
        }
    }

    /**
     * Joins family, contact and subject wishers, in that order, as type 2 rows. A null contact
     * list is skipped.
     */
    public final ArrayList<TypedItem> buildItemList() {
        ArrayList<TypedItem> itms = new ArrayList<>();
        if (familyWishers.size() > 0) {
            for (int i = 0; i < familyWishers.size(); i++) {
                itms.add(new TypedItem(WISHER_TYPE_WISHER, familyWishers.get(i)));
            }
        }
        if (contactWishers != null) {
            if (contactWishers.size() > 0) {
                for (int i = 0; i < contactWishers.size(); i++) {
                    itms.add(new TypedItem(WISHER_TYPE_WISHER, contactWishers.get(i)));
                }
            }
        }
        if (subjectWishers.size() > 0) {
            for (int i = 0; i < subjectWishers.size(); i++) {
                itms.add(new TypedItem(WISHER_TYPE_WISHER, subjectWishers.get(i)));
            }
        }
        return itms;
    }

    /**
     * Value of a type 1 row; sortIconId is the drawable showing the current sort order.
     */
    public final class SortHeader {
        public final int sortIconId;

        public SortHeader(int sortIconId) {
            this.sortIconId = sortIconId;
        }
    }
}
