package app.premium;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.ApiErrorDialogs;
import com.miraren.ActivityLogger;
import app.layout.CustomItemAnimator;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;

/**
 * Fragment that shows the user's personal matrimony interaction summary.
 * Displays five categories of counts (premium profile views, selection, shortlist,
 * both-family selection and suggestions) retrieved from the server and rendered as a grouped list.
 *
 * <p>The five API requests are fired on every onResume(). Completion/error events are
 * tracked in a list by request name. When all five completion markers are present the
 * list is built and displayed.</p>
 *
 * <p>Logged-in detection uses {@link com.miraren.AppUtils#isMemberLoggedIn()}.
 * Shared preference "CTMatrimony" with key "ReqTime" (0 = no stored req time) is consulted to retrieve a reqTime timestamp
 * that is forwarded to the server as a request parameter.</p>
 */
public class PersonalFragment extends androidx.fragment.app.Fragment implements NetworkListener {

    /**
     * Taken in onCreateView and used as the host for API error dialogs.
     */
    public FragmentActivity activity;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public android.widget.ProgressBar progressBar;
    public android.widget.TextView progressText;

    // Cached results from the five API calls; null = not yet received
    public ArrayList<GetJSONResponseHelper.ShortlistCountRecord> shortlistRecords;
    /**
     * loadCounts never resets these lists, so a request that fails or returns no keepsame result
     * leaves the previous round's list in place.
     */
    public ArrayList<GetJSONResponseHelper.SelectionCountRecord> selectedRecords;
    public ArrayList<GetJSONResponseHelper.SelectionCountRecord> bothFamilyRecords;
    public ArrayList<GetJSONResponseHelper.SelectionCountRecord> suggestionRecords;
    public ArrayList<GetJSONResponseHelper.SelectionCountRecord> premiumViewRecords;

    /** Request names recorded as they complete (success or error). */
    public final ArrayList<String> completedRequests = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_mat_premium, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        progressText = view.findViewById(R.id.progressText);
        com.miraren.PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");
        com.miraren.AppUtils.applyAppFont(progressText);
        // Initially hide spinner; it becomes visible when loadCounts() fires requests.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recycler_msgs);
        androidx.recyclerview.widget.LinearLayoutManager layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(activity, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        // The adapter starts empty; renderResults returns early until it is attached here.
        com.miraren.matrimony.AgeWiseListAdapter adapter = new com.miraren.matrimony.AgeWiseListAdapter(activity, new ArrayList<>());
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume fires all five requests again and resets the completion markers.
        loadCounts();
    }

    /**
     * Fires five count API requests:
     *   GetShortlistCounts / Request ShortList Counts,
     *   GetSelectionCounts / Request Selection Counts,
     *   GetBothSelectionCounts / Request Both Selection Counts,
     *   GetSuggestionCounts / Request Suggestion Counts,
     *   GetViewCounts / Request Premium Profile Views Counts.
     * Each request reads the request timestamp from the shared preferences.
     */
    public final void loadCounts() {
        // Without a view the progress widgets were never created, so nothing is fired and the
        // markers are left as they were.
        if (getView() == null)
            return;
        // Clearing first makes renderResults wait for all five markers of this round.
        completedRequests.clear();
        if (com.miraren.AppUtils.isMemberLoggedIn()) {
            // The spinner stays up until renderResults sees all five markers.
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            // --- GetShortlistCounts ---
            {
                HashMap<String, String> params = new HashMap<>();
                params.put("f", "GetShortlistCounts");
                // All five blocks read the same "CTMatrimony" / "ReqTime" value.
                SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE);
                long requestTime = prefs.getLong("ReqTime", 0);
                // The first load stores the current time; every later block and later resume sends
                // that same value until the key is removed. apply() updates the in-memory
                // preferences at once, so the next block reads the stored value without waiting
                // for disk.
                if (requestTime == 0) {
                    requestTime = System.currentTimeMillis();
                    try {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("ReqTime", requestTime);
                        editor.apply();
                    } catch (Exception ex) {
                        com.miraren.AppUtils.logThrowableGlobal(ex);
                    }
                }
                params.put("ReqTime", String.valueOf(requestTime));
                ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
                // The request name is the completion marker; it must match the case labels in
                // networkReqSuccessListener and the checks in renderResults exactly.
                request.fetch("Request ShortList Counts", com.android.volley.Request.Priority.HIGH, 30L, true, false);
            }
            // --- GetSelectionCounts ---
            {
                // Same parameters and ReqTime handling as the shortlist block, with only the "f"
                // value changed.
                HashMap<String, String> params = com.miraren.CueBundleDecoder.mapOf("f", "GetSelectionCounts");
                SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE);
                long requestTime = prefs.getLong("ReqTime", 0);
                if (requestTime == 0) {
                    requestTime = System.currentTimeMillis();
                    try {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("ReqTime", requestTime);
                        editor.apply();
                    } catch (Exception ex) {
                        com.miraren.AppUtils.logThrowableGlobal(ex);
                    }
                }
                params.put("ReqTime", String.valueOf(requestTime));
                ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
                // Marker "Request Selection Counts" must be spelled identically in the success
                // switch and renderResults.
                request.fetch("Request Selection Counts", com.android.volley.Request.Priority.HIGH, 30L, true, false);
            }
            // --- GetBothSelectionCounts ---
            {
                HashMap<String, String> params = com.miraren.CueBundleDecoder.mapOf("f", "GetBothSelectionCounts");
                SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE);
                long requestTime = prefs.getLong("ReqTime", 0);
                if (requestTime == 0) {
                    requestTime = System.currentTimeMillis();
                    try {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("ReqTime", requestTime);
                        editor.apply();
                    } catch (Exception ex) {
                        com.miraren.AppUtils.logThrowableGlobal(ex);
                    }
                }
                params.put("ReqTime", String.valueOf(requestTime));
                ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
                request.fetch("Request Both Selection Counts", com.android.volley.Request.Priority.HIGH, 30L, true, false);
            }
            // --- GetSuggestionCounts ---
            {
                HashMap<String, String> params = com.miraren.CueBundleDecoder.mapOf("f", "GetSuggestionCounts");
                SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE);
                long requestTime = prefs.getLong("ReqTime", 0);
                if (requestTime == 0) {
                    requestTime = System.currentTimeMillis();
                    try {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("ReqTime", requestTime);
                        editor.apply();
                    } catch (Exception ex) {
                        com.miraren.AppUtils.logThrowableGlobal(ex);
                    }
                }
                params.put("ReqTime", String.valueOf(requestTime));
                ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
                request.fetch("Request Suggestion Counts", com.android.volley.Request.Priority.HIGH, 30L, true, false);
            }
            // --- GetViewCounts ---
            {
                HashMap<String, String> params = com.miraren.CueBundleDecoder.mapOf("f", "GetViewCounts");
                SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE);
                long requestTime = prefs.getLong("ReqTime", 0);
                if (requestTime == 0) {
                    requestTime = System.currentTimeMillis();
                    try {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("ReqTime", requestTime);
                        editor.apply();
                    } catch (Exception ex) {
                        com.miraren.AppUtils.logThrowableGlobal(ex);
                    }
                }
                params.put("ReqTime", String.valueOf(requestTime));
                ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
                // The marker name differs from the "f" value GetViewCounts; the success switch and
                // renderResults key on the marker.
                request.fetch("Request Premium Profile Views Counts", com.android.volley.Request.Priority.HIGH, 30L, true, false);
            }
        }
        else {
            // Not logged in — mark all five requests as completed so
            // renderResults() proceeds to the "no data" state.
            completedRequests.add("Request ShortList Counts");
            completedRequests.add("Request Selection Counts");
            completedRequests.add("Request Both Selection Counts");
            completedRequests.add("Request Suggestion Counts");
            completedRequests.add("Request Premium Profile Views Counts");
            // renderResults finds all five markers at once, hides the spinner and, when no earlier
            // lists are held, shows the logged-out placeholder.
            renderResults();
        }
    }

    /**
     * Called when any of the count requests returns a response.
     * On Status == 0 the cached response is removed and an error dialog is shown; on Status == 1
     * with Navigation "keepsame" the result array is stored. Parse errors are logged via
     * ErrorLogger.log. renderResults() is called afterwards in every case.
     */
    @Override
    public final void networkReqSuccessListener(String cacheKey, String requestName, String responseContent) {
        // The marker is added before parsing, so a bad or error response still counts toward
        // completion and renderResults runs below.
        completedRequests.add(requestName);
        switch (requestName) {
            case "Request ShortList Counts":
                GetJSONResponseHelper.GetShortlistCountsResponse shortlistData;
                try {
                    shortlistData = new com.google.gson.Gson().fromJson(responseContent, GetJSONResponseHelper.GetShortlistCountsResponse.class);
                    // Status 0 removes the cached response so the next load is not served the same
                    // error, then shows the server's message.
                    if (shortlistData.Status == 0) {
                        com.android.volley.Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                        cache.remove(cacheKey);
                        ApiErrorDialogs.showApiError(activity, shortlistData.Message, shortlistData.Navigation);
                    } else if (shortlistData.Status == 1) {
                        // Navigation is compared in lower case, so "KeepSame" also matches; a null
                        // Navigation throws and is caught below. Any other value leaves the stored
                        // list unchanged.
                        if ("keepsame".equals(shortlistData.Navigation.toLowerCase())) {
                            shortlistRecords = shortlistData.ShortlistCountRecords;
                        }
                    }
                } catch (Exception ex) {
                    // Only the cache key is logged, not the exception.
                    ActivityLogger.logError(cacheKey, ex);
                }
                // Status values other than 0 and 1 store nothing; the request still counts as
                // completed.
                break;
            case "Request Selection Counts":
                // Selection, both-family and view counts all parse as GetSelectionCountsResponse
                // and read SelectionCountRecords.
                GetJSONResponseHelper.GetSelectionCountsResponse selectionData;
                try {
                    selectionData = new com.google.gson.Gson().fromJson(responseContent, GetJSONResponseHelper.GetSelectionCountsResponse.class);
                    if (selectionData.Status == 0) {
                        com.android.volley.Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                        cache.remove(cacheKey);
                        ApiErrorDialogs.showApiError(activity, selectionData.Message, selectionData.Navigation);
                    } else if (selectionData.Status == 1) {
                        if ("keepsame".equals(selectionData.Navigation.toLowerCase())) {
                            selectedRecords = selectionData.SelectionCountRecords;
                        }
                    }
                } catch (Exception ex) {
                    ActivityLogger.logError(cacheKey, ex);
                }
                break;
            case "Request Both Selection Counts":
                GetJSONResponseHelper.GetSelectionCountsResponse bothFamilyData;
                try {
                    bothFamilyData = new com.google.gson.Gson().fromJson(responseContent, GetJSONResponseHelper.GetSelectionCountsResponse.class);
                    if (bothFamilyData.Status == 0) {
                        com.android.volley.Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                        cache.remove(cacheKey);
                        ApiErrorDialogs.showApiError(activity, bothFamilyData.Message, bothFamilyData.Navigation);
                    } else if (bothFamilyData.Status == 1) {
                        if ("keepsame".equals(bothFamilyData.Navigation.toLowerCase())) {
                            bothFamilyRecords = bothFamilyData.SelectionCountRecords;
                        }
                    }
                } catch (Exception ex) {
                    ActivityLogger.logError(cacheKey, ex);
                }
                break;
            case "Request Suggestion Counts":
                GetJSONResponseHelper.GetSuggestionCountsResponse suggestionData;
                try {
                    suggestionData = new com.google.gson.Gson().fromJson(responseContent, GetJSONResponseHelper.GetSuggestionCountsResponse.class);
                    if (suggestionData.Status == 0) {
                        com.android.volley.Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                        cache.remove(cacheKey);
                        ApiErrorDialogs.showApiError(activity, suggestionData.Message, suggestionData.Navigation);
                    } else if (suggestionData.Status == 1) {
                        if ("keepsame".equals(suggestionData.Navigation.toLowerCase())) {
                            suggestionRecords = suggestionData.SelectionCountRecords;
                        }
                    }
                } catch (Exception ex) {
                    ActivityLogger.logError(cacheKey, ex);
                }
                break;
            case "Request Premium Profile Views Counts":
                GetJSONResponseHelper.GetSelectionCountsResponse viewCountsData;
                try {
                    viewCountsData = new com.google.gson.Gson().fromJson(responseContent, GetJSONResponseHelper.GetSelectionCountsResponse.class);
                    if (viewCountsData.Status == 0) {
                        com.android.volley.Cache cache = VolleyManager.getInstance().getRequestQueue().getCache();
                        cache.remove(cacheKey);
                        ApiErrorDialogs.showApiError(activity, viewCountsData.Message, viewCountsData.Navigation);
                    } else if (viewCountsData.Status == 1) {
                        if ("keepsame".equals(viewCountsData.Navigation.toLowerCase())) {
                            premiumViewRecords = viewCountsData.SelectionCountRecords;
                        }
                    }
                } catch (Exception ex) {
                    ActivityLogger.logError(cacheKey, ex);
                }
                break;
        }
        renderResults();
    }

    /**
     * Called when a request fails at the network level.
     * Records the given key in completedRequests, then calls renderResults().
     */
    @Override
    public final void networkReqErrorListener(String cacheKey, int errorCode) {
        // A network failure is recorded and rendered like a response; the stored list for that
        // request is left as it was.
        completedRequests.add(cacheKey);
        renderResults();
    }

    /**
     * Assembles and displays the count list when all five requests have completed.
     *
     * <p>Required completion markers (all five must be present):
     *   "Request ShortList Counts", "Request Selection Counts",
     *   "Request Both Selection Counts", "Request Suggestion Counts",
     *   "Request Premium Profile Views Counts".
     *
     * <p>Sections are added in order; empty lists are omitted.
     * If the result list is empty and the user is not logged in, a placeholder
     * TypedItem (viewType 14) is shown in its place.</p>
     */
    public final void renderResults() {
        // Guard: adapter must already be set in onCreateView
        if (recyclerView.getAdapter() == null)
            return;
        // Check that all five required completion markers are present
        if (!completedRequests.contains("Request ShortList Counts"))
            return;
        // The checks do not depend on arrival order, and duplicates in completedRequests have no
        // effect.
        if (!completedRequests.contains("Request Selection Counts"))
            return;
        if (!completedRequests.contains("Request Both Selection Counts"))
            return;
        if (!completedRequests.contains("Request Suggestion Counts"))
            return;
        if (!completedRequests.contains("Request Premium Profile Views Counts"))
            return;
        // Progress is hidden only once all five markers are present.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        // Section order differs from request order: view counts, selection, shortlist, both
        // family, suggestions. Each non-empty section adds one addItem entry then one row per
        // record; e.g. 2 view records and 3 shortlist records give 1 + 2 + 1 + 3 = 7 entries.
        ArrayList<TypedItem> result = new ArrayList<>();
        // Section 1: Premium Profile Views — shown first
        if (premiumViewRecords != null && premiumViewRecords.size() > 0) {
            // A null or empty list adds neither the title nor rows.
            com.miraren.TrackSelectionBundleRestorer.addItem(3, "Premium Profile Views", result);
            for (int i = 0; i < premiumViewRecords.size(); i++) {
                result.add(new TypedItem(13, premiumViewRecords.get(i)));
            }
        }

        // Section 2: Your Profile Is Selected (selection)
        if (selectedRecords != null && selectedRecords.size() > 0) {
            com.miraren.TrackSelectionBundleRestorer.addItem(3, "Your Profile Is Selected", result);
            for (int i = 0; i < selectedRecords.size(); i++) {
                result.add(new TypedItem(8, selectedRecords.get(i)));
            }
        }
        // Section 3: Your Personal List (shortlist)
        if (shortlistRecords != null && shortlistRecords.size() > 0) {
            com.miraren.TrackSelectionBundleRestorer.addItem(3, "Your Personal List", result);
            for (int i = 0; i < shortlistRecords.size(); i++) {
                result.add(new TypedItem(4, shortlistRecords.get(i)));
            }
        }
        // Section 4: Both Family Selections
        if (bothFamilyRecords != null && bothFamilyRecords.size() > 0) {
            com.miraren.TrackSelectionBundleRestorer.addItem(3, "Both Family Selections", result);
            for (int i = 0; i < bothFamilyRecords.size(); i++) {
                result.add(new TypedItem(9, bothFamilyRecords.get(i)));
            }
        }
        // Section 5: Matrimony Suggestions
        if (suggestionRecords != null && suggestionRecords.size() > 0) {
            com.miraren.TrackSelectionBundleRestorer.addItem(3, "Matrimony Suggestions", result);
            for (int i = 0; i < suggestionRecords.size(); i++) {
                result.add(new TypedItem(10, suggestionRecords.get(i)));
            }
        }
        // If nothing was built and the user is not logged in, show placeholder
        if (result.size() == 0 && !com.miraren.AppUtils.isMemberLoggedIn()) {
            // Only the row type is set; the placeholder carries a null value.
            TypedItem item = new TypedItem(14, null);
            com.miraren.matrimony.AgeWiseListAdapter adapter = ((com.miraren.matrimony.AgeWiseListAdapter) recyclerView.getAdapter());
            ArrayList<TypedItem> Items = adapter.items;
            // The placeholder path edits adapter.items directly and calls refresh instead of
            // updateList.
            Items.clear();
            Items.add(0, item);
            adapter.notifyDataSetChanged();
        }
        else {
            ((com.miraren.matrimony.AgeWiseListAdapter) recyclerView.getAdapter()).updateList(result, false);
        }
    }
}
