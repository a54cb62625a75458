/*
 * Shows an expandable list of surnames to a logged-in user whose registration is complete, and
 * sends other users to login or registration first. Surname data comes from a dropdown-values JSON
 * file cached in internal storage. With no cache, the data is fetched from the server. Online with
 * a cache, DropdownRefreshTask sends a HEAD request, then either deletes the cache and refetches
 * or reuses the file. Offline, the cache is read directly. Every path ends in populateDropdown,
 * which parses responseJson and binds a new adapter, while pendingDropdownUrl and
 * dropdownRequestCancelled let a request cancelled in onStop be sent again in onResume.
 */
package com.miraren;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.miraren.model.json.DDCommValues;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import androidx.activity.OnBackPressedCallback;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VPActivity extends CTDrawerActivity implements NetworkListener {

    /**
     * Self reference set in onCreate; the static DropdownRefreshTask reads it as the context for
     * file access.
     */
    public VPActivity activity;

    // Expandable list UI
    public ExpandableListView expandableList;
    /**
     * Replaced on each successful parse; its groupId records which group is currently expanded.
     */
    public SurnameExpandableAdapter surnameAdapter;
    /**
     * Raw list of surname strings in display order, filled only by populateDropdown, so it stays
     * null until data is parsed.
     */
    public ArrayList surnames;
    /**
     * Maps each surname to its child rows; every key shares one list that holds a single empty
     * string.
     */
    public HashMap<String, List<String>> surnameMap;
    public DDCommValues commValues;
    /**
     * Dropdown JSON, set from the cache file or the network response just before populateDropdown
     * reads it.
     */
    public String responseJson;

    public ProgressBar progressBar;

    public TextView progressText;

    /**
     * URL of the dropdown request in flight, cleared on success or error, so a non-null value
     * means a reply is still owed.
     */
    private String pendingDropdownUrl;
    /**
     * Set in onStop when a request in flight was cancelled, so that onResume knows to send it
     * again.
     */
    private boolean dropdownRequestCancelled;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vp);

        // Inset failures are logged and ignored, so the screen still opens.
        try {
            // Apply window insets to edge to edge display.
            WindowInsetsHelper.applyInsets(findViewById(R.id.lvExp));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        EdgeToEdgeHelper.apply(this);

        activity = this;
        selectedMenuId = 2;

        // Redirect to login if not logged in, or to registration if it is incomplete
        if (!(VVPollApp.instance.getSessionPrefs().hasToken())) {
            // Tells the login flow which screen sent the user there.
            Bundle redirectedBundle = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("RedirectedActivity", "VPActivity"));
            CTNavigation.openLoginStepper(1, activity, redirectedBundle, "login_redirect");
            finish();
        } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.STATUS_NONE)) {
            if (VVPollApp.getRegReqId() == 0) {
                CTNavigation.openRegistration(activity, "new_reg_redirect");
            } else {
                CTNavigation.openRegRequest(activity, "reg_req_redirect");
            }
            finish();
        }

        // Initialize UI elements
        String sMessage = CTLangManager.getInstance().translate("Search Profiles");
        searchInput.setHint(sMessage);
        AppUtils.applyAppFont(searchInput);

        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        progressBar.setVisibility(View.GONE);

        // Initialize expandable list view
        expandableList = findViewById(R.id.lvExp);

        // Load the last refreshed time value and display surname list
        HashMap<String, String> commValuesMap = new HashMap<>();
        // The query string is built from this map, so the RightNow key is part of every dropdown
        // URL, including the one the refresh task probes.
        commValuesMap.put("RightNow", AppUtils.getTenMinuteKey());
        String filePrefix = "DDCommValues";
        // Cache files are saved under the current time in milliseconds with this prefix, and the
        // name returned here is later parsed as that refresh time.
        String fileName = CTFileUtils.getFirstFileName(activity, filePrefix);

        // An empty name means there is no cached file, so the network is the only source.
        if (fileName.length() == 0) {
            // Request dropdown values from the server
            requestDropdownValues(ConfigManager.getInstance().config.Index + "DropDownValues.json?" + AppUtils.buildQueryString(commValuesMap));
        } else {
            if (AppUtils.isNetworkConnected()) {
                DropdownRefreshTask refreshTask = new DropdownRefreshTask();
                refreshTask.activityRef = new WeakReference<>(this);
                // Arguments are the URL, the cached file name and the prefix; the task stores them
                // as url, timeStamp and fileName.
                refreshTask.execute(ConfigManager.getInstance().config.Index + "DropDownValues.json?" + AppUtils.buildQueryString(commValuesMap), fileName, filePrefix);
            } else {
                // Offline with a cache, the file is used as it is, without any freshness check.
                responseJson = CTFileUtils.readFileFromInternalStorage(activity, fileName, filePrefix);
                populateDropdown();
            }
        }

        // Set custom expand/collapse listeners for expandable list
        expandableList.setOnGroupClickListener(new GroupClickListener());

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding a different group collapses the one
                // recorded in the adapter's groupId, then records the new position.
                if (groupPosition != surnameAdapter.groupId) {
                    expandableList.collapseGroup(surnameAdapter.groupId);
                }
                surnameAdapter.groupId = groupPosition;
            }
        });

        expandableList.setOnGroupCollapseListener(new GroupCollapseListener());

        expandableList.setOnChildClickListener(new ChildClickListener());

        // Register a back press callback for custom back navigation
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Also reached from the error dialog in populateDropdown, whose confirm button
                // calls the back dispatcher.
                finish();
                AppUtils.overrideTransition(2, activity);
            }
        });
    }

    /**
     * Asynchronously checks if the cached dropdown values file is outdated and
     * decides whether to use the cached file or fetch fresh data from the server.
     */
    public static final class DropdownRefreshTask extends AsyncTask<String, Void, Boolean> {
        public String timeStamp;
        public String fileName;
        public String url;

        /**
         * Weak, so a pending task does not keep a closed activity alive; each callback checks the
         * reference before touching views.
         */
        public WeakReference<VPActivity> activityRef;

        @Override
        public final Boolean doInBackground(String... params) {
            boolean updatedOnServer = false;

            url = params[0];
            // The cached file name is parsed below with Long.valueOf as epoch milliseconds, so it
            // must consist of digits only.
            timeStamp = params[1];
            fileName = params[2];

            // Check if the device is connected to the internet
            if (AppUtils.isNetworkConnected()) {
                new ArrayList<>();
                long lastRefreshTime = Long.valueOf(timeStamp);
                // Check if the file was modified on the server after the timestamp
                HttpURLConnection connection = null;
                try {
                    // setFollowRedirects is static, so it changes the default for every
                    // HttpURLConnection opened later in the process.
                    HttpURLConnection.setFollowRedirects(false);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // HEAD returns only the headers, which is enough to read Last-Modified without
                    // downloading the file.
                    connection.setRequestMethod("HEAD");
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    // getLastModified returns 0 when the header is absent, which keeps the cache.
                    // For example, a server time of 5000 against a file named 4000 marks the file
                    // as updated.
                    if (connection.getLastModified() > lastRefreshTime) {
                        updatedOnServer = true;
                    }
                } catch (Exception e) {
                    // Any failure of the check, such as a timeout, counts as updated, so fresh
                    // data is fetched.
                    updatedOnServer = true;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            // Offline, the result stays false and the cached file is used.
            return updatedOnServer;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            VPActivity activity = activityRef.get();
            // Results are dropped once the activity is gone or finishing. A true result deletes
            // the cached file and refetches from url; a false result reads the file and populates
            // the list.
            if (activity == null || activity.isFinishing()) return;

            // true if there is a new file on the server
            if (result) {
                // Delete the outdated cached file
                CTFileUtils.deleteInternalFile(activity.activity, timeStamp, fileName);

                // Fetch new dropdown values from the server
                activity.requestDropdownValues(url);

            } else {
                // Use the locally cached file
                activity.responseJson = CTFileUtils.readFileFromInternalStorage(activity.activity, timeStamp, fileName);
                activity.populateDropdown();
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            VPActivity activity = activityRef.get();
            if (activity == null) return;

            // Shown before the check starts and hidden later by populateDropdown or by the network
            // error handler.
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressText.setVisibility(View.VISIBLE);
            PlaylistListBundleCreator.setTranslatedText(activity.progressText, "Loading.Please wait...");
            AppUtils.applyAppFont(activity.progressText);
        }
    }

    /**
     * Hides the progress views, then handles an empty response by deleting the cache and showing
     * an error dialog, or parses the JSON and binds a new adapter. Any exception on either path,
     * such as a null responseJson or malformed JSON, is logged and leaves the list unchanged.
     */
    public final void populateDropdown() {
        try {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);

            if (responseJson.length() == 0) {
                ActivityLogger.logDDValuesFailed(activity);

                // Delete the cached file
                String timeStamp = CTFileUtils.getFirstFileName(activity, "DDCommValues");
                // Removing the empty cache file makes the next launch fetch from the server
                // instead of reusing the file.
                CTFileUtils.deleteInternalFile(activity, timeStamp, "DDCommValues");

                // Show an error message if the server response is empty
                AlertDialogHelper alertDialog = new AlertDialogHelper(activity);
                AlertDialogHelper.DialogListener callback = new AlertDialogHelper.DialogListener() {
                    @Override
                    public void onConfirm() {
                        getOnBackPressedDispatcher().onBackPressed();
                    }

                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                };
                try {
                    alertDialog.listener = callback;
                } catch (ClassCastException e) {
                }

                alertDialog.showAlert("Error", activity.getResources().getString(R.string.err_msg), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), false, false);
            } else {
                // Parse the server response to get surname data
                commValues = new Gson().fromJson(responseJson, DDCommValues.class);


                // Define list to hold surnames and a map for surname details
                surnames = new ArrayList<>();
                surnameMap = new HashMap<>();

                // Use translated surnames for non-English languages, else the plain surnames, else the configured ones
                if (!CTLangManager.getInstance().getLanguage().equals("ENG") && commValues.SurnameTranslations != null && commValues.SurnameTranslations.size() != 0) {
                    surnames.addAll(commValues.SurnameTranslations);
                } else if (commValues.Surnames != null && commValues.Surnames.size() != 0) {
                    surnames.addAll(commValues.Surnames);
                } else {
                    // The fallback splits the configured comma list and trims spaces around the
                    // commas: "Shah , Patel,Mehta" gives Shah, Patel and Mehta.
                    surnames.addAll(Arrays.asList(ConfigManager.getInstance().config.Surname.split("\\s*,\\s*")));
                }

                List<String> profiles = new ArrayList<>();
                // Each group gets one empty child, and the same list instance is shared by every
                // surname, so changing it would change all groups.
                profiles.add("");

                for (int i = 0; i < surnames.size(); i++) {
                    // Duplicate surnames stay twice in the list but collapse to one map key.
                    surnameMap.put((String) surnames.get(i), profiles);
                }

                // Populate the surname list
                surnameAdapter = new SurnameExpandableAdapter(this, commValues, surnames, surnameMap);

                // Set the adapter to the expandable list view
                expandableList.setAdapter(surnameAdapter);
            }
        } catch (Exception e) {
            AppUtils.logThrowable(activity, e);
        }
    }

    /**
     * Shows the progress views, records the URL for a possible retry and sends a high-priority
     * request. The tag is what networkReqSuccessListener accepts and what onStop and onDestroy
     * cancel.
     */
    public final void requestDropdownValues(String url) {
        // Show progress indicator while loading search list
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");
        AppUtils.applyAppFont(progressText);
        pendingDropdownUrl = url;
        new ApiRequest(url, this, 0).fetch("Request comm dropdown values", Request.Priority.HIGH, 0L, false, false);
    }

    @Override
    public final void networkReqErrorListener(String requestTag, int errorCode) {
        // Clearing the pending URL keeps onResume from retrying a request that has already failed.
        pendingDropdownUrl = null;
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        // Error code 1 gets the no-internet dialog; every other code gets the generic error
        // dialog.
        if (errorCode == 1) {
            ApiErrorDialogs.showDialog(activity, activity.getResources().getString(R.string.no_internet), activity.getResources().getString(R.string.check_internet), activity.getResources().getString(R.string.ok), "Connect", 15, false);
        } else {
            ApiErrorDialogs.showDialog(activity, "Error", activity.getResources().getString(R.string.err_msg), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 11, false);
        }
    }

    @Override
    public final void networkReqSuccessListener(String url, String requestTag, String responseJson) {
        // Handle only the dropdown values request
        if ("Request comm dropdown values".equals(requestTag)) {
            // Save response to the file
            CTFileUtils.saveFileToInternalStorage(activity, String.valueOf(System.currentTimeMillis()), "DDCommValues", responseJson);
            // The response was just saved under the current time in milliseconds with the
            // DDCommValues prefix, and that name becomes the timestamp for the next refresh check.
            this.responseJson = responseJson;
            pendingDropdownUrl = null;

            // Populate the dropdown list
            populateDropdown();
        }
    }

    /**
     * These listeners return false or do nothing, which leaves the list's default expand, collapse
     * and click behavior in place.
     */
    public static final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Return false so the default group click handling runs
            return false;
        }
    }

    public static final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

        @Override
        public void onGroupCollapse(int groupPosition) {

        }
    }

    public static final class ChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Return false so the click is not consumed
            return false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadingFlag = true;
        // Example: onStop during a fetch cancels the request and sets the flag; returning here
        // clears the flag and sends the same URL again.
        if (dropdownRequestCancelled) {
            dropdownRequestCancelled = false;
            if (pendingDropdownUrl != null) {
                requestDropdownValues(pendingDropdownUrl);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Only a request still in flight is marked for retry; cancelAll with the tag then drops
        // it, so no reply arrives while the activity is stopped.
        if (pendingDropdownUrl != null) {
            dropdownRequestCancelled = true;
        }
        try {
            VolleyManager.getInstance().cancelAll("Request comm dropdown values");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VPActivity cancelPendingRequests error:", e, true);
        }
    }

    @Override
    public final void onDestroy() {
        // Hides the progress views and cancels any tagged request before the superclass tears the
        // activity down.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        try {
            VolleyManager.getInstance().cancelAll("Request comm dropdown values");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VPActivity cancelPendingRequests error:", e, true);
        }
        super.onDestroy();
    }
}
