/*
 * Lets the user pick a community from a server-supplied tree of classifications and join it. On a
 * first open without bundled data, onCreate either fetches the referred community's info or calls
 * requestCommunities, and networkReqSuccessListener then parses the JSON, appends a default entry,
 * builds breadcrumb paths and fills the RecyclerView through buildAdapterItems. Tapping a group
 * passes its children to CTNavigation.openClassification in a bundle whose keys onCreate reads, so
 * a nested level skips the network and takes classification, allCommunities and Title from the
 * extras. Tapping a leaf goes through showJoinConfirmation to joinCommunity, which stores the
 * choice in app-wide prefs and opens the message feed in a cleared task.
 */
package com.miraren;

import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.preference.CTPrefManager;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.lang.LanguageUtil;
import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.CommunityClassification;
import app.model.ConfigManager;
import app.model.SiteMap;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import overlay.TipBubbleManager;
import app.share.RatePromptHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommClassificationActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, NetworkListener {

    public ProgressDialog progressDialog;
    public ProgressBar    progressBar;
    public TextView       progressText;

    public String defaultApiUrl = "";
    public String contactUs     = "";
    public String title         = "";

    /**
     * Flat list of every root-level entry, filled once the classification response arrives and
     * passed to each adapter and nested level; starts empty so the adapter constructor never
     * receives null before that.
     */
    public List<SiteMap>        allCommunities     = new ArrayList<>();
    /**
     * Read from the "IsChangeComm" extra; when true, joining shows a second confirmation dialog
     * and loading uses the inline progress bar instead of the blocking dialog.
     */
    public boolean              isChangeCommunity  = false;
    public RecyclerView         recyclerView;
    public TextView             siteMapView;
    /**
     * The list currently shown, either the server's root list, a group's More list from the
     * extras, or a sub-list chosen by selectFromReferrerPath.
     */
    public List<SiteMap>        classification;
    public CommunityClassification communityConfig;
    public CommClassificationActivity activity;
    public EditText     searchEditText;
    public ImageView    clearSearchButton;
    public SpeechRecognizer speechRecognizer;
    public Intent           speechIntent;
    public ImageView    micButton;
    public SiteMap      currentCommunity;
    public Bundle       extras;
    /**
     * Forwarded as "SortComm" to nested levels, which sort by NativeName when it is true; the root
     * sets it false after a network load, so the first nested level keeps the server order.
     */
    public boolean      sortCommunities = true;

    public static final int DEFAULT_INDEX = 0;

    // ======= Dropdown values =======
    public final void requestDropdownValues() {
        // Fetches dropdown values only when no "DDValues" file is stored yet; the success handler
        // writes the response under that name, so later opens skip the request.
        if (CTFileUtils.getFirstFileName(activity, "DDValues").length() == 0) {
            HashMap<String, String> params = new HashMap<>();
            // "RightNow" carries a key from AppUtils.getTenMinuteKey that is added to the request
            // parameters.
            params.put("RightNow", AppUtils.getTenMinuteKey());
            String url = VVPollApp.getResourceUrlPrefix() + "/CTM/DropDownValues.json";
            new ApiRequest(Request.Method.GET, url, params, this, false)
                    .fetch("Request dropdown values", Request.Priority.HIGH, 0, false, false);
        }
    }

    // ======= Community classification =======
    public final void requestCommunities() {
        HashMap<String, String> params = new HashMap<>();
        params.put("RightNow", AppUtils.getTenMinuteKey());
        String packageName = getPackageName();
        // Flavours other than the main ones read their classification from a sub-folder
        String packagePath = !packageName.equalsIgnoreCase("com.miraren")
                && !packageName.equalsIgnoreCase("com.miraren.zarnas")
                && !packageName.equalsIgnoreCase("com.miraren.devct")
                && !packageName.equalsIgnoreCase("com.miraren.devctzarnas") ? packageName.concat("/") : "";
        String url = VVPollApp.getResourceUrlPrefix() + "/CTM/" + packagePath + "Classification1.json?"
                + AppUtils.buildQueryString(params);
        // The label passed to fetch is the string networkReqSuccessListener compares against and
        // onDestroy uses to cancel the request.
        new ApiRequest(url, this, 0)
                .fetch("Request Communities Classification", Request.Priority.HIGH, AppUtils.getMinutesUntilMidnight(), true, false);
    }

    // ======= Keyboard / Progress =======
    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            // With no focused view there is no window token to hide the keyboard from, so the call
            // is skipped.
            if (imm != null && view != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommClassificationActivity hideKeyboard error :", e, true);
        }
    }

    public final void dismissProgressDialog() {
        if (!AppUtils.isContextInvalid(activity)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Clearing the field lets showProgressDialog build a fresh dialog on its next
                // call.
                progressDialog = null;
            }
        }
    }

    public final void showProgressDialog() {
        // Skips creating a second dialog while one is already on screen, and shows nothing once
        // the activity is finishing.
        if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Loading.Please wait..."));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    // ======= Build site map path recursively (uses static LanguageUtil) =======

    public static void buildSiteMapPaths(String parentPath, List<SiteMap> children) {
        // Walks the tree depth-first and writes a breadcrumb into each node. A leaf (empty More)
        // gets its parent's path; a group appends its own name and "  >  ". For group Asia holding
        // group Japan holding leaf Tokyo: Asia gets "Asia  >  ", Japan gets "Asia  >  Japan  >  ",
        // and Tokyo gets "Asia  >  Japan  >  ".
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).More.isEmpty()) {
                children.get(i).SiteMapPath = parentPath;
            } else {
                // Outside English, the native name is used when it is non-empty; otherwise the
                // English Name is used.
                if (!LanguageUtil.isLanguage("ENG") && children.get(i).NativeName.length() != 0)
                    children.get(i).SiteMapPath = parentPath + children.get(i).NativeName + "  >  ";
                else
                    children.get(i).SiteMapPath = parentPath + children.get(i).Name + "  >  ";

                buildSiteMapPaths(children.get(i).SiteMapPath, children.get(i).More);
            }
        }
    }

    // ======= Default community entry =======

    public static SiteMap createDefaultCommunity() {
        SiteMap site = new SiteMap();
        // ID 337 is the value onCommunityClicked, showJoinConfirmation and onCreate test for to
        // recognise this default entry.
        site.ID = 337;
        site.Name = CTLangManager.getInstance().translate("MiraRen");
        site.NativeName = CTLangManager.getInstance().translate("MiraRen");
        site.BasePath = "https://cdn.community-app.example/CTM/";
        return site;
    }

    // ======= Open MessageFeedActivity with common flags =======

    public static void openMessageFeed(CommClassificationActivity activity, String sourceLabel) {
        Intent intent = new Intent(activity, MessageFeedActivity.class);
        // setFlags replaces any flags on the intent, and addFlags then adds CLEAR_TASK. Together
        // with NEW_TASK this clears the existing task, so the message feed becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Finishing right after the start keeps this screen out of the back stack even if the
        // flags do not remove it.
        activity.finish();
        AppUtils.overrideTransition(1, activity);
        ActivityLogger.logClassEvent(activity.getClass(), sourceLabel, MessageFeedActivity.class);
    }

    // ======= Recursive dropdown navigation from referrer path =======

    public final void selectFromReferrerPath(String referrerPath, List<SiteMap> children) {
        // Expects a comma-separated path. The first child whose Name occurs anywhere in the path
        // is taken: classification becomes its More list and title its display name, and the walk
        // repeats on the text after the first comma. For "Asia,Japan" it picks Asia, then searches
        // Asia's children with "Japan". Names are matched as substrings, so a short name can match
        // inside a longer segment.
        for (int i = 0; i < children.size(); i++) {
            if (referrerPath.contains(children.get(i).Name)) {
                classification = children.get(i).More;

                if (!LanguageUtil.isLanguage("ENG") && children.get(i).NativeName.length() != 0)
                    title = children.get(i).NativeName;
                else
                    title = children.get(i).Name;

                if (referrerPath.contains(","))
                    selectFromReferrerPath(
                            referrerPath.substring(referrerPath.indexOf(",") + 1),
                            children.get(i).More);
                // Stops at the first match so a later sibling whose name also occurs in the path
                // cannot overwrite classification or title.
                break;
            }
        }
    }

    // ======= Build adapter items list =======

    public final ArrayList<TypedItem> buildAdapterItems(boolean isNested) {
        // The integers are view-type codes for CommClassificationAdapter. A nested list starts
        // with a type-1 item holding currentCommunity and a type-2 "Change Community" item,
        // followed by one type-0 item per classification entry in list order.
        ArrayList<TypedItem> items = new ArrayList<>();
        if (isNested) {
            items.add(new TypedItem(1, currentCommunity));
            items.add(new TypedItem(2, "Change Community"));
        }
        // classification must be non-null here; callers set it before building the adapter.
        for (SiteMap item : classification) {
            items.add(new TypedItem(0, item));
        }
        return items;
    }

    // ======= Join a community (save prefs + navigate to MessageFeed) =======

    public final void joinCommunity(SiteMap site) {
        CTPrefManager prefManager = new CTPrefManager();
        // Stores the join time and clears all three referrer values so a later launch does not
        // replay the referral navigation.
        prefManager.setPref(System.currentTimeMillis(), "communityJoinTime");
        prefManager.setPref(true, "AutoStartSettingDisplay");
        VVPollApp.setReferrerCid("");
        VVPollApp.setReferrerDirectCid("");
        VVPollApp.setReferrerPath("");
        VVPollApp.setMyCid(site.ID);
        RatePromptHelper.resetRatePrefs();
        VVPollApp.setCommName(site.Name);
        // The native name is stored only when non-empty, so an empty one leaves any earlier native
        // name in place.
        if (site.NativeName.length() != 0)
            VVPollApp.setCommNativeName(site.NativeName);
        VVPollApp.setLongPref(System.currentTimeMillis(), "PrefLastLocalFileSync");
        // The new community's settings are read from Config.json under its BasePath, e.g. BasePath
        // ".../CTM/" gives ".../CTM/Config.json".
        VVPollApp.setConfigUrl(site.BasePath + "Config.json");
        AppUtils.createDefaultNotificationChannel(this);
        // Must come last, since openMessageFeed finishes this activity.
        openMessageFeed(activity, "select_comm");
    }

    // ======= Comparator for native-name sorting =======

    public final class NativeNameComparator implements Comparator<SiteMap> {
        @Override
        public int compare(SiteMap lhs, SiteMap rhs) {
            return lhs.NativeName.compareTo(rhs.NativeName);
        }
    }

    // ======= Lifecycle =======

    public void onClickBack(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    // -------------------------------------------------------------------------
    // onCreate
    // -------------------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the inflated views pick it up.
        setTheme(R.style.AppMaterialTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_classification);

        try {
            WindowInsetsHelper.applyTopInsets(findViewById(R.id.ct_search_bar));
            WindowInsetsHelper.applyBottomInsets(findViewById(R.id.recyclerView));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(this.getClass().getSimpleName().concat(" applyWindowInsets error:"), e, true);
        }
        EdgeToEdgeHelper.apply(this);

        this.activity = this;
        // extras is null when the activity is started without a bundle; each branch below checks
        // for that before reading a key.
        extras = getIntent().getExtras();

        if (extras != null)
            isChangeCommunity = extras.getBoolean("IsChangeComm");

        siteMapView        = findViewById(R.id.tv_site_map);
        searchEditText     = findViewById(R.id.et_search);
        clearSearchButton  = findViewById(R.id.clear_search);
        // The clear button starts hidden; SearchTextWatcher receives this activity and can change
        // that as text is typed.
        clearSearchButton.setVisibility(View.GONE);

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        clearSearchButton.setOnClickListener(new SearchClearClickListener(this));

        progressBar  = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        progressBar.setVisibility(View.GONE);

        // Redirect if a community is already configured and not in change-community mode
        if (ConfigManager.getInstance().config.Index.length() != 0
                && (extras == null || !extras.getBoolean("IsChangeComm"))) {

            // Returning here leaves recyclerView, the search hint, speech input and the back
            // handler unset, because this instance is replaced by the message feed.
            CTNavigation.openMessageFeedClearTop(activity, 1, "classification_redirect");
            return;
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new CustomItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Any scroll state change while the list has rows hides the soft keyboard, so it
                // does not cover the results.
                if (rv.getChildCount() > 0)
                    activity.hideKeyboard();
            }
        });

        // ---- Resolve dropdown list or load from network ----

        if (extras != null && extras.getSerializable("bundleClassification") != null) {
            // Opened for a nested classification level — use passed data directly
            title          = extras.getString("Title");
            // These casts assume the bundle holds SiteMap lists, as onCommunityClicked and the
            // referrer branch in networkReqSuccessListener put there.
            classification = (List<SiteMap>) extras.getSerializable("bundleClassification");
            allCommunities = (List<SiteMap>) extras.getSerializable("bundleAllComms");
            sortCommunities = extras.getBoolean("SortComm", true);

            if (sortCommunities)
                Collections.sort(classification, new NativeNameComparator());
            sortCommunities = true;   // always sort for nested navigation

            defaultApiUrl = extras.getString("DefaultAPIUrl");
            contactUs     = extras.getString("ContactUs");
            // Each nested level also lists the default entry at its end, after sorting, so it is
            // never moved by the sort.
            classification.add(createDefaultCommunity());

            CommClassificationAdapter adapter = new CommClassificationAdapter(
                    activity, buildAdapterItems(false), allCommunities);
            recyclerView.setAdapter(adapter);

            String siteMapText = extras.getString("SiteMap", "");
            // The breadcrumb comes from the tapped group's SiteMapPath; at the root, or when the
            // path is empty, the view is hidden.
            if (!siteMapText.isEmpty()) {
                siteMapView.setVisibility(View.VISIBLE);
                siteMapView.setText(siteMapText);
            } else {
                siteMapView.setVisibility(View.GONE);
            }

        } else {
            // Fetch community list from server
            title          = CTLangManager.getInstance().translate(activity.getResources().getString(R.string.app_name));
            // Entries loaded from the server keep their server order at the root and at the first
            // nested level.
            sortCommunities = false;

            try {
                // In change-community mode the screen shows the inline progress bar; a first-time
                // pick gets a blocking, non-cancelable dialog instead.
                if (isChangeCommunity || (extras != null && extras.getSerializable("bundleClassification") != null)) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setText(CTLangManager.getInstance().translate("Loading.Please wait..."));
                    AppUtils.applyAppFont(progressText);
                } else {
                    progressBar.setVisibility(View.GONE);
                    showProgressDialog();
                }

                // A referrer cid other than "337" is looked up first through CommunityInfoFetcher;
                // with no referrer, or one equal to the default ID, the classification is
                // requested directly.
                if (VVPollApp.getReferrerCid().length() != 0
                        && !VVPollApp.getReferrerCid().equals(String.valueOf(337))) {
                    // Fetch referred community info first
                    new CommunityInfoFetcher(activity, new CommunityInfoResultHandler(this))
                            .fetchCommunityInfo("https://www.community-app.example/CTM/NewAPI.aspx",
                                    Integer.valueOf(VVPollApp.getReferrerCid()), false, false);

                } else {
                    requestCommunities();
                }

            } catch (Exception e) {
                // If anything above throws, e.g. Integer.valueOf on a non-numeric referrer cid,
                // the list is still requested so the screen does not stay empty.
                requestCommunities();
                ActivityLogger.logErrorReport("Classification loadCommunities error :", e, true);
            }
        }

        // ---- Search field hint ----
        searchEditText.setText("");
        searchEditText.setSelection(0);
        searchEditText.setHint(CTLangManager.getInstance().translate("Search"));
        AppUtils.applyAppFont(searchEditText);

        // ---- Speech-to-text ----
        micButton = findViewById(R.id.btn_mic);
        try {
            // If creation throws, speechRecognizer stays null; the call on it in the next block
            // then throws, and that block's catch leaves the mic button without a touch listener.
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommClassificationActivity createSpeechRecognizer error:", e, true);
        }

        try {
            speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // The recogniser is asked for the device's default locale.
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(this));
            micButton.setOnTouchListener(new MicTouchListener(this));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ListMembersActivity initSpeechToTextViews error :", e, true);
        }

        // Back first dismisses a visible tip bubble and stays on this screen; only when no bubble
        // was showing does it finish with transition 2.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (TipBubbleManager.getInstance().dismissIfShowing()) return;
                activity.finish();
                AppUtils.overrideTransition(2, activity);
            }
        });
    }

    // -------------------------------------------------------------------------
    // Search
    // -------------------------------------------------------------------------

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false from both callbacks lets the SearchView run its default handling;
        // filtering is done through searchEditText instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    // -------------------------------------------------------------------------
    // Options menu
    // -------------------------------------------------------------------------

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.comm_classification_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        // A missing search item or action view just skips the searchable setup.
        SearchView searchView = searchItem != null ? (SearchView) searchItem.getActionView() : null;

        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem addItem = menu.findItem(R.id.add);
        Drawable icon = addItem.getIcon();
        // mutate gives this item its own drawable state, so the white tint does not spread to
        // other users of the same icon resource.
        icon.mutate().setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        addItem.setIcon(icon);
        // The "add" item is shown only when a ContactUs value is known; networkReqSuccessListener
        // calls invalidateOptionsMenu after setting it so this method runs again.
        addItem.setVisible(contactUs != null && contactUs.length() > 0);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // Open "Add new community" suggestion page
            String url = defaultApiUrl;
            String contactUsUrl = contactUs;
            CommClassificationActivity current = activity;
            // CommSuggestionActivity receives the same API and contact values that were loaded
            // from the server or passed in the extras.
            Bundle bundle = new Bundle();
            bundle.putString("DefaultAPIUrl", url);
            bundle.putString("ContactUs",       contactUsUrl);
            CTNavigation.launchActivity(current, CommSuggestionActivity.class, bundle,
                    1, "new_comm_click");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // -------------------------------------------------------------------------
    // Lifecycle callbacks
    // -------------------------------------------------------------------------

    @Override
    public final void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public final void onDestroy() {
        TipBubbleManager.getInstance().dismissIfShowing();
        // The dialog is dismissed here so it is not left attached to a window that is being
        // destroyed.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
        try {
            // Cancels by the same labels given to fetch, so a response cannot arrive after the
            // views are gone; a failure is logged and teardown continues.
            VolleyManager.getInstance().cancelPendingRequests("Request Communities Classification");
            VolleyManager.getInstance().cancelPendingRequests("Request dropdown values");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MyCommunityActivity cancelPendingRequests error:", e, true);
        }
        if (speechRecognizer != null)
            speechRecognizer.destroy();
        super.onDestroy();
    }

    // -------------------------------------------------------------------------
    // Community item click helpers
    // -------------------------------------------------------------------------

    /**
     * Handles a tap on a classification item: joins a leaf community or opens
     * its sub-items (More list is not empty).
     */
    public final void onCommunityClicked(SiteMap site) {
        // A node with no More entries is a leaf that can be joined; any other node is a group to
        // open.
        if (site.More.isEmpty()) {
            // Leaf node — join or switch community
            if (site.ID == 337) {
                // Default entry — only allowed to join if not already on the app's own community
                String appName = activity.getResources().getString(R.string.app_name);
                // The default entry is offered only when the stored community name differs from
                // the app name, compared case-insensitively.
                if (!VVPollApp.getCommName().equalsIgnoreCase(appName)) {
                    SiteMap defaultCommunity = createDefaultCommunity();
                    // Name is replaced with the raw app name and NativeName with its translation,
                    // so the confirmation title follows the current language.
                    defaultCommunity.Name       = activity.getResources().getString(R.string.app_name);
                    defaultCommunity.NativeName = CTLangManager.getInstance().translate(defaultCommunity.Name);
                    showJoinConfirmation(defaultCommunity);
                } else {
                    AppUtils.showToast(activity, "Already selected", Toast.LENGTH_SHORT);
                }
            } else {
                // Regular leaf community
                if (!site.Name.equalsIgnoreCase(VVPollApp.getCommName())) {
                    showJoinConfirmation(site);
                } else {
                    AppUtils.showToast(activity, VVPollApp.getCommName() + " already selected", Toast.LENGTH_SHORT);
                }
            }
        } else {
            // Has sub-items — drill into nested classification
            Bundle bundle = new Bundle();
            // site.More is passed as the next level's list; the bundle keys match what onCreate
            // reads in its nested branch.
            bundle.putSerializable("bundleClassification", site.More);
            bundle.putSerializable("bundleAllComms",        (Serializable) allCommunities);
            bundle.putBoolean("IsChangeComm",               isChangeCommunity);
            bundle.putString("DefaultAPIUrl",               defaultApiUrl);
            bundle.putString("ContactUs",                   contactUs);
            // The title language test here uses CTLangManager.getLanguage, while other methods
            // call LanguageUtil.isLanguage; both choose the native name only when it is non-empty.
            if (!CTLangManager.getInstance().getLanguage().equals("ENG")
                    && site.NativeName.length() != 0)
                bundle.putString("Title", site.NativeName);
            else
                bundle.putString("Title", site.Name);
            bundle.putString("SiteMap",    site.SiteMapPath);
            bundle.putBoolean("SortComm",  sortCommunities);
            CTNavigation.openClassification(1, activity, bundle, "select_more");
            AppUtils.overrideTransition(1, activity);
        }
    }

    /**
     * Show confirmation dialog before joining a community, or switching to a different one.
     */
    public final void showJoinConfirmation(SiteMap site) {
        AlertDialogHelper dialog = new AlertDialogHelper(activity);
        try {
            dialog.listener = new AlertDialogHelper.DialogListener() {
                @Override
                public void onConfirm() {
                    // Replacing the ConfigManager singleton drops the old community's config
                    // before DefaultLanguage is read from the new instance.
                    ConfigManager.instance = new ConfigManager(); // reset to new community config
                    VVPollApp.setMsgLang(ConfigManager.getInstance().config.DefaultLanguage);
                    CommClassificationActivity self = CommClassificationActivity.this;
                    // When switching communities, a second Yes/No dialog is shown and
                    // CommunityChangeDialogListener receives the site; a first-time pick joins at
                    // once.
                    if (self.isChangeCommunity) {
                        AlertDialogHelper dialog = new AlertDialogHelper(self.activity);
                        try {
                            dialog.listener = new CommunityChangeDialogListener(self, site);
                        } catch (ClassCastException e) { }
                        dialog.showAlert(
                                "Change Community ?",
                                "Your Current Community is " + VVPollApp.getCommName()
                                        + ".Click Yes to Connect to " + site.Name,
                                "Yes", "No",
                                true, false
                        );
                    } else {
                        self.joinCommunity(site);
                    }
                }

                @Override
                public void onDismiss() { }

                @Override
                public void onCancelClicked() { }
            };
        } catch (ClassCastException e) { }

        String siteName = (!LanguageUtil.isLanguage("ENG") && site.NativeName.length() != 0)
                ? site.NativeName : site.Name;
        // The default entry (ID 337) gets a register prompt and a "Register" button; any other
        // site gets "Join".
        String message  = site.ID == 337
                ? "If your community not listed, Please register."
                : "Click Join to Connect to " + site.Name;
        String okBtn    = site.ID == 337
                ? "Register" : "Join";
        dialog.showAlert(siteName, message, okBtn,
                activity.getResources().getString(R.string.Cancel), true, false);
    }

    // -------------------------------------------------------------------------
    // Network listener
    // -------------------------------------------------------------------------

    @Override
    public final void networkReqErrorListener(String requestTag, int errorCode) {
        dismissProgressDialog();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
        // Error code 1 shows the no-internet dialog and code 18 the generic error dialog; any
        // other code only hides the progress views.
        if (errorCode == 1) {
            ApiErrorDialogs.showDialog(activity,
                    activity.getResources().getString(R.string.no_internet),
                    activity.getResources().getString(R.string.check_internet),
                    "Try Again", "Connect", 12, true);
        } else if (errorCode == 18) {
            ApiErrorDialogs.showDialog(activity,
                    "Error", activity.getResources().getString(R.string.err_msg),
                    activity.getResources().getString(R.string.ok),
                    activity.getResources().getString(R.string.Cancel),
                    19, false);
        }
    }

    @Override
    public final void networkReqSuccessListener(String requestTag, String url, String response) {
        // The url argument is compared against the labels passed to fetch; the branch for the
        // classification label builds the list, and the dropdown branch stores the response.
        if ("Request Communities Classification".equals(url)) {
            dismissProgressDialog();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            }
            try {
                communityConfig = new Gson().fromJson(response, CommunityClassification.class);
                // classification and communityConfig.Classification are the same list object.
                // Anything appended to one, such as the default entry below, is also seen by
                // buildSiteMapPaths and by the referrer walk.
                classification  = communityConfig.Classification;

                // The size is checked before the default entry is appended, so a response with
                // exactly one community joins it without showing a list.
                if (classification.size() == 1) {
                    // Only one community — join automatically
                    showProgressDialog();
                    joinCommunity(classification.get(0));
                    // joinCommunity has already started the message feed and finished this
                    // activity, so the dialog shown above is dismissed at once.
                    dismissProgressDialog();
                } else {
                    defaultApiUrl = communityConfig.DefaultAPIUrl;
                    contactUs     = communityConfig.ContactUs;
                    invalidateOptionsMenu();

                    // Append the default community entry at root level
                    SiteMap defaultCommunity = createDefaultCommunity();
                    // Appending to classification also grows communityConfig.Classification, so
                    // the default entry is last in the list passed to buildSiteMapPaths below.
                    classification.add(defaultCommunity);

                    // currentCommunity is null unless something else has set it, in which case the
                    // list starts with the two header items.
                    CommClassificationAdapter adapter = new CommClassificationAdapter(
                            activity, buildAdapterItems(currentCommunity != null), allCommunities);
                    recyclerView.setAdapter(adapter);

                    buildSiteMapPaths("", communityConfig.Classification);
                    // The subList leaves out the last element, which is the default entry just
                    // appended, and a fresh default is added after it. With 4 server entries the
                    // list holds 5, the subList gives the 4 server entries, and allCommunities
                    // ends with 5 items.
                    allCommunities.addAll(communityConfig.Classification.subList(0, communityConfig.Classification.size() - 1));
                    allCommunities.add(createDefaultCommunity());

                    // Dropdown values are requested only after a multi-entry list has been shown;
                    // the auto-join path leaves without fetching them.
                    requestDropdownValues();

                    // Handle referred community navigation if applicable
                    if (VVPollApp.prefs.getString("ReferrerPath", "").length() != 0) {
                        // Navigate dropdown tree to the referred community's position
                        selectFromReferrerPath(VVPollApp.prefs.getString("ReferrerPath", ""), communityConfig.Classification);
                        // The referrer path is cleared after one use so reopening this screen
                        // starts at the root.
                        VVPollApp.setReferrerPath("");

                        // If the referrer path leads into a sub-level, open it
                        if (!classification.get(0).Name.equalsIgnoreCase(communityConfig.Classification.get(0).Name)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bundleClassification", (Serializable) classification);
                            bundle.putSerializable("bundleAllComms",        (Serializable) allCommunities);
                            bundle.putBoolean("IsChangeComm",               isChangeCommunity);
                            bundle.putString("DefaultAPIUrl",               defaultApiUrl);
                            bundle.putString("ContactUs",                   contactUs);
                            bundle.putString("Title",                       title);
                            bundle.putBoolean("SortComm",                   sortCommunities);
                            CTNavigation.openClassification(0, activity, bundle, "select_comm_from_referrer");
                        }
                    } else {
                        try {
                            // With no referral pending, ClassificationIntroRunnable runs 100 ms
                            // later on the main thread; a failure to post is logged and does not
                            // stop the screen.
                            new Handler().postDelayed(new ClassificationIntroRunnable(this), 100);
                        } catch (Exception e) {
                            AppUtils.logThrowable(activity, e);
                        }
                    }
                }

            } catch (Exception e) {
                // A parse failure or an unexpected response shape is logged and shown with the
                // same generic error dialog as error code 18.
                ActivityLogger.logErrorReport("Classification Config read error :", e, true);
                ApiErrorDialogs.showDialog(activity,
                        "Error", activity.getResources().getString(R.string.err_msg),
                        activity.getResources().getString(R.string.ok),
                        activity.getResources().getString(R.string.Cancel),
                        19, false);
            }

        } else if ("Request dropdown values".equals(url)) {
            // The current time in milliseconds is passed to saveFileToInternalStorage together
            // with the "DDValues" name, the same name requestDropdownValues checks before
            // fetching.
            CTFileUtils.saveFileToInternalStorage(
                    activity, String.valueOf(System.currentTimeMillis()), "DDValues", response);
        }
    }

}
