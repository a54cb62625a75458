/*
 * Lists member profiles in one of two modes picked by the "FastSearchView" intent extra: a search
 * screen with a text box, voice input and a recent-selection history stored on disk, or a name
 * screen that posts a "Search" request built from name and gender extras. Network results come
 * back through the NetworkListener callbacks, which match on the request name, parse the JSON with
 * Gson and refill the list that the single SearchResultsAdapter holds. Picking a fast-search
 * profile rewrites the history file on the io executor while the profile screen opens.
 * getRecentSearchHistory and the history writer build the same query URL, so its hash names the
 * same file. onCreate must run first, because it sets the activity field and the views that every
 * other method uses.
 */
package com.miraren.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

public class ListMembersActivity extends androidx.appcompat.app.AppCompatActivity implements SearchResultsAdapter.OnItemActionListener, NetworkListener {

    public static final int ZERO = 0;
    /**
     * Points at this instance and is assigned in onCreate. getSearchHistoryFile and the dialogs
     * read it, so it is null before onCreate runs.
     */
    public ListMembersActivity activity;

    public Bundle extras;

    /**
     * Set from the intent extras in onCreate. It selects the screen mode and also decides whether
     * leaving the screen plays the right-slide transition.
     */
    public boolean fastSearchView = false;
    public MaterialToolbar toolbar;
    public TextView toolbarTitle;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Created by showLoadingDialog and dismissed and cleared in onDestroy.
     */
    public ProgressDialog progressDialog;

    /**
     * Filled only in name-search mode. When the language is not "ENG", onCreate overwrites
     * firstName and middleName with their transliterations before sending them.
     */
    public String lastName, lastNameTitle, firstName, middleName, gender;

    /**
     * Static, so the caller passes the activity. Nothing happens once the activity is finishing. A
     * new dialog is built only when none exists or the current one is hidden, so repeated calls
     * never stack dialogs. It cannot be cancelled by back or by an outside touch, so code must
     * dismiss it.
     */
    public static void showLoadingDialog(ListMembersActivity activity) {
        if (!activity.isFinishing()) {
            if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Loading.Please wait..."));
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.show();
            }
        }
    }

    @Override
    public void onProfileSelected(final int index) {
        // -1 is the adapter's "no position" value and is ignored, so get() below never sees a
        // negative index.
        if (index == -1) return;
        try {
            long profileId = 0;
            String imageUrl = "";
            // The item is read from the adapter's own list, so the index must match the list that
            // was last pushed by showFastSearchResults or showSearchResults.
            final TypedItem item = ((SearchResultsAdapter) recyclerView.getAdapter()).items.get(index);
            // A full search result only carries an ID, so imageUrl stays empty for it. A fast
            // result supplies both the ID and the image URL and also updates the history.
            if (item.value instanceof GetJSONResponseHelper.SearchProfile) {
                GetJSONResponseHelper.SearchProfile searchProfileData = (GetJSONResponseHelper.SearchProfile) item.value;
                profileId = searchProfileData.ProfileID;
            } else if (item.value instanceof GetJSONResponseHelper.FastSearchProfile) {
                // The history file is read and written off the UI thread. This runs at the same
                // time as the navigation below, which does not wait for it.
                AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        GetJSONResponseHelper.FastSearchProfile fastSearchProfile = (GetJSONResponseHelper.FastSearchProfile) item.value;
                        try {
                            HashMap<String, String> postParams = new HashMap<>();
                            postParams.put("f", "GetFastSearchResult");
                            postParams.put("CommunityID", String.valueOf(ConfigManager.getInstance().config.CommunityID));
                            postParams.put("Lang", CTLangManager.getInstance().getLanguage());
                            // Must stay identical to the URL built in getRecentSearchHistory,
                            // because its hash is the history file name. Changing the parameters
                            // in only one place would make reads and writes use different files.
                            String url = ConfigManager.getInstance().config.V1ApiUrl + "?" + AppUtils.buildQueryString(postParams);
                            ArrayList<GetJSONResponseHelper.FastSearchProfile> fastSearchProfiles = getRecentSearchHistory();
                            // Removes any earlier entry with the same ProfileID and then appends,
                            // so each profile appears once and the latest pick is last. Example:
                            // history [A, B, C] and B is picked, giving [A, C, B].
                            int indexToRemove = -1;
                            for (int i = 0; i < fastSearchProfiles.size(); i++) {
                                if (fastSearchProfiles.get(i).ProfileID == fastSearchProfile.ProfileID) {
                                    indexToRemove = i;
                                    break;
                                }
                            }

                            if (indexToRemove != -1) {
                                fastSearchProfiles.remove(indexToRemove);
                            }
                            fastSearchProfiles.add(fastSearchProfile);
                            int MAX_HISTORY = 25;
                            if (fastSearchProfiles.size() > MAX_HISTORY) {
                                // We only need MAX_HISTORY elements, so remove the excess first elements
                                int elementsToRemove = fastSearchProfiles.size() - MAX_HISTORY;
                                for (int i = 0; i < elementsToRemove; i++) {
                                    fastSearchProfiles.remove(i);
                                }
                            }
                            // The whole list is serialised again and overwrites the file. It is
                            // not appended.
                            CTFileUtils.saveFileAtPath(getSearchHistoryFile(url), new Gson().toJson(fastSearchProfiles).getBytes());
                        } catch (Exception e) {
                            // Failures are only logged, so a broken history never blocks opening
                            // the profile.
                            ActivityLogger.logErrorReport("ListMembersActivity updateSearchHistory error:", e, true);
                        }
                    }
                });
                GetJSONResponseHelper.FastSearchProfile fastSearchProfile = (GetJSONResponseHelper.FastSearchProfile) item.value;
                profileId = fastSearchProfile.ProfileID;
                imageUrl = fastSearchProfile.ImageUrl;
            }
            // Opens the full profile with the ID chosen above. "search_result" is passed as the
            // source label.
            CTNavigation.openViewProfileFull(this, profileId, imageUrl, "", 1, false, "search_result", false);

            // Plays the left-slide animation for the screen that was just started.
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity onClickProfile error :", e, true);
        }
    }

    /**
     * Never returns null. A missing or empty file, or any thrown error, leaves the empty list
     * built on the first line. Example: an empty file gives length 0, so Gson is skipped and [] is
     * returned.
     */
    public ArrayList<GetJSONResponseHelper.FastSearchProfile> getRecentSearchHistory() {
        ArrayList<GetJSONResponseHelper.FastSearchProfile> fastSearchProfiles = new ArrayList<>();
        try {
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("f", "GetFastSearchResult");
            postParams.put("CommunityID", String.valueOf(ConfigManager.getInstance().config.CommunityID));
            postParams.put("Lang", CTLangManager.getInstance().getLanguage());
            String url = ConfigManager.getInstance().config.V1ApiUrl + "?" + AppUtils.buildQueryString(postParams);
            String historyData = CTFileUtils.readFileAtPath(getSearchHistoryFile(url));
            // The TypeToken carries the generic element type, so Gson builds FastSearchProfile
            // objects instead of untyped maps.
            Type listType = new TypeToken<List<GetJSONResponseHelper.FastSearchProfile>>() {
            }.getType();
            if (historyData.length() > ZERO) {
                fastSearchProfiles = new Gson().fromJson(historyData, listType);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity getRecentSearchHistory error:", e, true);
        }
        return fastSearchProfiles;
    }

    public String getSearchHistoryFile(String url) {
        // The path is <app directory>/<app_name>/files/.dr_srh/<hash of url>. It uses the activity
        // field, so it only works after onCreate.
        return CTFileUtils.getAppDirectory(activity, activity.getResources().getString(R.string.app_name) + File.separator + "files" + File.separator + ".dr_srh") + File.separator + AppUtils.hashStringToId(url);
    }

    public EditText searchEditText;
    public RelativeLayout layoutSearch;

    public SpeechRecognizer speechRecognizer;
    public Intent speechIntent;

    public ImageView micButton;
    public TextView clearSearchButton;

    /**
     * Hiding needs the window token of the focused view. With no focused view, nothing happens.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = this.getCurrentFocus();
            if (view != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity hideKeyboard error :", e, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying up after the user leaves this screen.
        hideKeyboard();
    }

    /**
     * Fast results are tagged 0 in TypedItem and drawn without padding, while full search
     * results use 1 with margin padding. Profiles whose ID appears in the blocked-profiles string
     * are left out. The adapter's list is replaced in place, not swapped for a new list.
     */
    public void showFastSearchResults(ArrayList<GetJSONResponseHelper.FastSearchProfile> profiles) {
        if (recyclerView.getAdapter() != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setPadding(0, 0, 0, 0);
            ArrayList<TypedItem> items = new ArrayList<>();
            String blockedProfiles = VVPollApp.getBlockedProfiles();
            for (GetJSONResponseHelper.FastSearchProfile profile : profiles) {
                // Both sides are wrapped in ';' so only whole IDs match. Example: blocked "5;123;"
                // becomes ";5;123;", which contains ";123;" but not ";12;", so ID 12 stays and ID
                // 123 is dropped. An ID is only found when a ';' follows it in the stored string.
                if (!(";" + blockedProfiles).contains(";" + profile.ProfileID + ";")) {
                    items.add(new TypedItem(0, profile));
                }
            }
            SearchResultsAdapter adapter = (SearchResultsAdapter) recyclerView.getAdapter();
            // notifyDataSetChanged rebinds every row, because no per-item change is computed.
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The full-search counterpart of showFastSearchResults. It tags rows 1, pads them by
     * activity_vertical_margin on all sides and leaves the list's visibility as it is.
     */
    public void showSearchResults(ArrayList<GetJSONResponseHelper.SearchProfile> profiles) {
        if (recyclerView.getAdapter() != null) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin);
            recyclerView.setPadding(padding, padding, padding, padding);
            ArrayList<TypedItem> items = new ArrayList<>();
            String blockedProfiles = VVPollApp.getBlockedProfiles();
            for (GetJSONResponseHelper.SearchProfile profile : profiles) {
                // This is to hide the profile which was blocked
                if (!(";" + blockedProfiles).contains(";" + profile.ProfileID + ";")) {
                    items.add(new TypedItem(1, profile));
                }
            }
            SearchResultsAdapter adapter = (SearchResultsAdapter) recyclerView.getAdapter();
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works only if a view already has focus, which is why onCreate calls requestFocus before it.
     */
    public void showKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = this.getCurrentFocus();
            if (view != null && inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity showKeyboard error :", e, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the insets helpers and the findViewById calls below can
        // find their views.
        setContentView(R.layout.activity_list_members);

        try {
            // Inset errors are logged so that the rest of the setup still runs.
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.recyclerView));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        EdgeToEdgeHelper.enable(this);

        // Assigned before the adapter is built, because the adapter receives this field.
        activity = this;
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new BackPressClickListener(this));

        layoutSearch = findViewById(R.id.layoutSearch);

        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        progressBar.setVisibility(View.GONE);

        micButton = findViewById(R.id.btn_mic);

        try {
            // If creating the recognizer throws, speechRecognizer stays null. Then
            // setRecognitionListener in the speech block throws inside its own try, and the mic
            // listener is never attached.
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity createSpeechRecognizer error:", e, true);
        }

        extras = getIntent().getExtras();
        // The list, its adapter and both modes are set up only when the intent carries extras.
        if (extras != null) {
            fastSearchView = extras.getBoolean("FastSearchView");
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new CustomItemAnimator());
            // Starts with an empty list. The two show methods fill it in place later.
            RecyclerView.Adapter customAdapter = new SearchResultsAdapter(activity, new ArrayList<>());
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(customAdapter);
            recyclerView.addOnScrollListener(new ListMembersScrollListener(this));

            if (fastSearchView) {
                searchEditText = findViewById(R.id.txtSearch);
                clearSearchButton = findViewById(R.id.clearSearch);
                layoutSearch.setVisibility(View.VISIBLE);
                toolbarTitle.setVisibility(View.GONE);
                searchEditText.setHint(CTLangManager.getInstance().translate("Search Profiles"));
                AppUtils.applyAppFont(searchEditText);

                // Registered before the prefill below, so prefilled text also passes through this
                // watcher.
                searchEditText.addTextChangedListener(new SearchTextWatcher(this));

                clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));

                try {
                    // Free-form recognition in the device's default locale.
                    speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                    speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(this));

                    micButton.setOnTouchListener(new MicrophoneTouchListener(this));
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("ListMembersActivity initSpeechToTextViews error :", e, true);
                }

                // The caller can ask for the search box to take focus and open the keyboard at
                // once.
                boolean isKeyboardOverridden = extras.getBoolean("focusable");
                if (isKeyboardOverridden) {
                    searchEditText.requestFocus();
                    showKeyboard();
                }

                String searchText = extras.getString("SearchText", "");
                if (searchText.length() > 0) {
                    // Clearing and then appending puts the cursor at the end of the prefilled
                    // text.
                    searchEditText.setText("");
                    searchEditText.setSelection(0);
                    searchEditText.append(searchText);
                }

                if (recyclerView.getAdapter() != null) {
                    SearchResultsAdapter adapter = (SearchResultsAdapter) recyclerView.getAdapter();
                    // Gives the adapter to a loader that runs on the io executor, off the UI
                    // thread.
                    AppExecutors.getInstance().ioExecutor.execute(new MemberListLoader(this, adapter));
                }
            } else {
                lastName = extras.getString("LastName");
                lastNameTitle = extras.getString("LastNameTitle");
                firstName = extras.getString("FirstName");
                middleName = extras.getString("MiddleName");
                gender = extras.getString("Gender");
                // Builds "gender > lastNameTitle > firstName > middleName" and leaves out the last
                // separator when the middle name is empty. Example: "G", "L", "F", "" gives "G > L
                // > F".
                toolbarTitle.setText(CTLangManager.getInstance().translate(gender) + " > " + lastNameTitle + " > " + firstName + (middleName.length() == ZERO ? "" : " > ") + middleName);
                AppUtils.applyAppFont(toolbarTitle);

                HashMap<String, String> postParams = new HashMap<>(); //creating th post parameters
                postParams.put("f", "Search");
                postParams.put("Gender", gender);
                // Any language other than "ENG" switches the function to "SearchGuj" and maps the
                // first and middle names through the transliteration map. A name with no map entry
                // is kept as it is, and the surname is never mapped.
                if (!CTLangManager.getInstance().getLanguage().equals("ENG")) {
                    postParams.put("f", "SearchGuj");
                    firstName = CTLangManager.getInstance().getTransliterationMap().get(firstName) != null ? CTLangManager.getInstance().getTransliterationMap().get(firstName) : firstName;
                    middleName = CTLangManager.getInstance().getTransliterationMap().get(middleName) != null ? CTLangManager.getInstance().getTransliterationMap().get(middleName) : middleName;
                }
                postParams.put("FirstName", firstName);
                postParams.put("MiddleName", middleName);
                postParams.put("Surname", lastName);

                // The base URL without a query string; the parameters go to ApiRequest separately.
                String url = ConfigManager.getInstance().config.V1ApiUrl;

                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                PlaylistListBundleCreator.setTranslatedText(progressText, "Loading Profiles...");
                AppUtils.applyAppFont(progressText);
                ApiRequest networkRequest = new ApiRequest(url, postParams, this);
                // The tag "Request Load Members" is the name the callbacks match on and the one
                // onStop and onDestroy cancel.
                networkRequest.fetch("Request Load Members", Request.Priority.HIGH, 0, false, false);
            }
        }

        // Back finishes the screen. Only name-search mode plays the right-slide exit animation.
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                if (!fastSearchView) {
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            }
        });
    }

    public void onClickBack(View view) {
        // Goes through the dispatcher so that the same callback registered in onCreate handles it.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Pending loads are cancelled when the screen stops while finishing, since the load is
            // only issued in onCreate. onDestroy repeats this.
            if (isFinishing()) {
                VolleyManager.getInstance().cancelPendingRequests("Request Load Members");
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity cancelPendingRequests error:", e, true);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes away avoids a leaked
        // window.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        try {
            // Cancels the load so that no callback arrives for a destroyed screen.
            VolleyManager.getInstance().cancelPendingRequests("Request Load Members");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity cancelPendingRequests error:", e, true);
        }
        try {
            if (speechRecognizer != null) {
                // The listener is cleared before destroy so that no late recognition events reach
                // this activity.
                speechRecognizer.setRecognitionListener(null);
                speechRecognizer.destroy();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity destroySpeechRecognizer error:", e, true);
        }
        super.onDestroy();
    }

    @Override
    public void onClearRecentClicked() {
        hideKeyboard();

        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
        ListMembersClearCallback dialogCallBack = new ListMembersClearCallback(this);

        try {
            alertDialogHelper.listener = dialogCallBack;
        } catch (ClassCastException e) {
        }
        alertDialogHelper.showAlert("Clear History", "Do you want to clear search history.", "Yes", "No", true, false);
    }

    @Override
    public void networkReqErrorListener(String requestName, int errorCode) {
        // For a fast-search failure the list and spinner are hidden. Code 1 shows the
        // check-internet text in place, and any other code opens an error dialog.
        if ("Request GetFastSearchResult".equals(requestName)) {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (errorCode == 1) {
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(CTLangManager.getInstance().translate(activity.getResources().getString(R.string.check_internet)));
                AppUtils.applyAppFont(progressText);
            } else {
                ApiErrorDialogs.showDialog(activity, "Error", activity.getResources().getString(R.string.err_msg),
                        activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 11,
                        false);
            }
        } else if ("Request Load Members".equals(requestName)) {
            // For a member-load failure, code 1 opens the no-internet dialog with "Try Again" and
            // "Connect" options and code 18 opens a generic error dialog. Any other code only
            // hides the progress views.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            if (errorCode == 1) {
                ApiErrorDialogs.showDialog(ListMembersActivity.this, activity.getResources().getString(R.string.no_internet),
                        activity.getResources().getString(R.string.check_internet), "Try Again", "Connect", 12, true);
            } else if (errorCode == 18) {
                ApiErrorDialogs.showDialog(ListMembersActivity.this, "Error", activity.getResources().getString(R.string.err_msg),
                        activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 19, false);
            }
        }
    }

    @Override
    public void networkReqSuccessListener(String status, String requestName, String response) {
        // For a fast search, Status 0 shows the server's message and navigation. Status 1 with
        // "KeepSame" shows the profiles, or the "No Result" text when the list is null or empty.
        if ("Request GetFastSearchResult".equals(requestName)) {
            try {
                progressBar.setVisibility(View.GONE);
                GetJSONResponseHelper.GetFastSearchResultResponse getFastSearchResultResponse =
                        new Gson().fromJson(response, GetJSONResponseHelper.GetFastSearchResultResponse.class);
                if (getFastSearchResultResponse.Status == 0) {
                    ApiErrorDialogs.showApiError(activity, getFastSearchResultResponse.Message, getFastSearchResultResponse.Navigation);
                } else if (getFastSearchResultResponse.Status == 1) {
                    if (getFastSearchResultResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        progressText.setVisibility(View.GONE);
                        if (getFastSearchResultResponse.Profiles != null && getFastSearchResultResponse.Profiles.size() > 0) {
                            showFastSearchResults(getFastSearchResultResponse.Profiles);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            progressText.setVisibility(View.VISIBLE);
                            progressText.setText(CTLangManager.getInstance().translate("No Result. Try Another Spelling"));
                            AppUtils.applyAppFont(progressText);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or display error hides the list, shows "Error" and reports the raw
                // response.
                recyclerView.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);
                PlaylistListBundleCreator.setTranslatedText(progressText, "Error");
                AppUtils.applyAppFont(progressText);
                VolleyManager.getInstance().getRequestQueue().getCache().remove(status);
                AppUtils.showGenericError(this.activity, response, "GetRelationPathResponse", e);
            }
        } else if ("Request Load Members".equals(requestName)) {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            try {
                // For a member load, Status 0 opens a dialog with the server message for both
                // "Inbox" and "KeepSame", and only the dialog id differs. Status 1 with "KeepSame"
                // fills the list. An empty Profiles list leaves the list empty, and other
                // navigation values show nothing.
                GetJSONResponseHelper.SearchResponse searchResponse = new Gson().fromJson(response, GetJSONResponseHelper.SearchResponse.class);
                if (searchResponse.Status == 0) {
                    if (searchResponse.Navigation.equalsIgnoreCase("Inbox")) {
                        ApiErrorDialogs.showDialog(ListMembersActivity.this, "Search Profiles", searchResponse.Message, activity.getResources().getString(R.string.ok),
                                activity.getResources().getString(R.string.Cancel), 15, false);
                    } else if (searchResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        ApiErrorDialogs.showDialog(ListMembersActivity.this, "Search Profiles", searchResponse.Message, activity.getResources().getString(R.string.ok),
                                activity.getResources().getString(R.string.Cancel), 11, false);
                    }
                } else if (searchResponse.Status == 1) {
                    if (searchResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        if (searchResponse.Profiles != null) {
                            showSearchResults(searchResponse.Profiles);
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed response is reported with its raw text under the "SearchResponse"
                // label.
                AppUtils.showGenericError(this.activity, response, "SearchResponse", e);
            }
        }
    }
}
