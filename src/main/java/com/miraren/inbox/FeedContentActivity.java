/*
 * Displays one feed message. It rebuilds a Feed from the launching intent's JSON extra, marks it
 * read through a background update task, and loads its page into a MessageWebView whose JavaScript
 * bridge is exposed to the page as "Android". Below the page it shows one of two bars. The first
 * is a relation-link bar with a share button and an optional book-banner button, driven by a
 * profile request and a relation-link request. The second is a wish bar filled by a task on the IO
 * executor. Page-load, wish and sync callbacks come in through the implemented listener interfaces
 * and lead back into loadWishView, hideProgressDialog and handleBackNavigation. onCreate sets the
 * shared view fields, so callbacks depend on initViews having run.
 */
package com.miraren.inbox;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.miraren.R;
import com.miraren.UpdateOtherAppsActivity;
import com.miraren.VVPollApp;
import com.miraren.UriCommandHandler;
import com.miraren.CTNavigation;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.MenuTitleHelper;
import com.miraren.ActivityLogger;
import com.miraren.FeedEventRecorder;
import com.miraren.profile.ProfileApi;
import com.miraren.sync.SyncPageLoader;
import com.miraren.AppConstants;
import com.miraren.translation.CTLangManager;
import com.miraren.WebAppInterface;
import com.miraren.widget.MessageWebView;
import com.miraren.AppUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.model.Wish;
import app.wish.WishManager;
import app.config.FeedApi;
import app.share.ContactInviteHelper;
import app.share.ShareHelper;
import app.tasks.FeedUpdateTask;
import app.feed.FeedSendCallback;
import app.feed.BackClickListener;
import app.feed.FeedContentApiListener;
import app.feed.AppExecutors;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.layout.StringCallback;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.lang.LanguageUtil;

import java.util.ArrayList;

/**
 * Shows a feed message's content in a WebView, with a wish bar or, for relation-link
 * messages, a share / book-banner bar at the bottom.
 *
 * <p>BACK NAVIGATION:
 * <ul>
 *   <li>WebView internal history first (if canGoBack)</li>
 *   <li>SplashScreen origin + root task → open message feed</li>
 *   <li>Otherwise → finish() with a transition</li>
 * </ul>
 */
public class FeedContentActivity extends AppCompatActivity implements MessageWebView.PageLoadListener, Wish.WishListener,
        View.OnClickListener, SyncPageLoader.SyncCallback, StringCallback {

    /**
     * Zero used as "absent": it is the default wish ID read from broadcasts, the feed ID handed to
     * the mark-read task, and the "no own profile" value in loadRelationLinkView.
     */
    public static final int NONE = 0;

    public RelativeLayout errorLayout;
    public LinearLayout wishLayout;
    public LinearLayout relationLayout;
    public ImageView wishIcon;
    public ImageView wisherImage;
    public ImageView responderImage;
    public TextView wishCountView;
    public TextView wishLabel;
    public RelativeLayout wishCountLayout;
    public ImageView wishSeparator;
    public MaterialToolbar toolbar;
    /**
     * Parsed from the "feed" intent extra in processIncomingIntent. It stays null when that extra
     * is missing or empty, and onCreate returns before any step that dereferences it.
     */
    public Feed feed;
    /**
     * When the "ContentUrl" extra is non-empty, it replaces the feed's own URL. Starting as ""
     * lets getContentUrl and onPrepareOptionsMenu test its length directly.
     */
    public String contentUrl = "";
    public TextView titleView;
    /**
     * Kept from onCreateOptionsMenu so the language item handler can relabel it. It is null until
     * the menu is created, and refreshMenuLabels skips a null menu.
     */
    public Menu optionsMenu;
    /**
     * At most one dialog is tracked: showProgressDialog returns early while this one is showing,
     * and hideProgressDialog dismisses it and clears the field.
     */
    public ProgressDialog progressDialog;
    /**
     * Registered as the page's "Android" interface in initViews. It is also the receiver of
     * wish-refresh broadcasts and "Give Wish" results.
     */
    public WebAppInterface bridge;

    /** Activity reference used as context. */
    public FeedContentActivity activityRef;

    /**
     * Found and wired in initViews. The back handler, handleBackNavigation and onClickShare test
     * it for null, but the load and refresh paths assume it is set.
     */
    public MessageWebView webView;
    public ProgressBar progressBar;
    public Button bookBannerButton;
    public Button shareWpButton;

    /**
     * Set only after registerReceiver succeeds, so onCreate does not register twice and onDestroy
     * unregisters only a registered receiver.
     */
    public boolean receiverRegistered = false;

    // =========================================================================
    //  Broadcast Receiver — native wish refresh
    // =========================================================================

    /**
     * Listens for wish-refresh broadcasts and forwards the wish ID to the
     * WebView's RenderWishDivNative JS bridge.
     */
    public final BroadcastReceiver wishReceiver = new BroadcastReceiver() {
        // Runs on the main thread, as registerReceiver is called without a handler, so it can call
        // the bridge directly.
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Any other action is ignored, even though the filter in onCreate admits only the
            // wish-refresh action.
            if (action == null || !AppConstants.WISH_REFRESH_ACTION.equals(action)) {
                return;
            }

            // Broadcasts that do not set RenderWishDivNative to true are dropped, so only explicit
            // render requests reach the page.
            boolean renderWish = intent.getBooleanExtra("RenderWishDivNative", false);
            if (!renderWish) {
                return;
            }

            // A missing WishID extra yields NONE and is skipped below. A present one is passed to
            // the bridge as its decimal string, for example 42 becomes "42".
            Long wishId = intent.getLongExtra("WishID", NONE);

            try {
                if (wishId != NONE && bridge != null) {
                    bridge.RenderWishDivNative(wishId.toString());
                }
            } catch (Exception ex) {
                // Bridge failures are logged so a bad page script cannot crash the receiver.
                ActivityLogger.logErrorReport("WebViewActivity reloadRenderWishDiv error :", ex, true);
            }
        }
    };


    /**
     * Set by the refresh menu item when the WebView had history. handleBackNavigation acts on it
     * once and always clears it.
     */
    public boolean reloadPending = false;


    // =========================================================================
    //  Lifecycle
    // =========================================================================

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        try {
            // The content view must be set before the inset helpers look up the toolbar and bottom
            // bars by ID.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_feed_content);

            // Insets go on the toolbar at the top and on both bottom bars. A failure here is
            // logged and the screen still loads without them.
            try {
                WindowInsetsHelper.applyTopInset(findViewById(R.id.toolbar));
                WindowInsetsHelper.applyBottomInset(findViewById(R.id.relationLayout));
                WindowInsetsHelper.applyBottomInset(findViewById(R.id.wishLayout));
            } catch (Exception windowInsetError) {
                ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", windowInsetError, true);
            }
            EdgeToEdgeHelper.enable(this);

            // Stored before the back callback and the init helpers, which pass it to dialogs and
            // navigation.
            activityRef = this;

            // =========================================================
            // BACK PRESS HANDLER
            // =========================================================
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                // Registered with this activity as owner, so the dispatcher drops it on destroy.
                // Being enabled from the start, it replaces the default back behaviour entirely.
                @Override
                public final void handleOnBackPressed() {

                    // WebView history comes first. Stepping back also brings the WebView over the
                    // error panel, because an earlier page can show even when the current one
                    // failed.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        webView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        return;
                    }

                    // Only a launch tagged "SplashScreen" in the RedirectedActivity extra can
                    // reopen the feed. As task root there is nothing below to return to, so the
                    // feed list is opened with auto-refresh enabled.
                    String redirectActivity = getIntent().getStringExtra("RedirectedActivity");
                    boolean isSplashScreenOrigin = "SplashScreen".equals(redirectActivity);

                    if (isSplashScreenOrigin) {
                        if (isTaskRoot()) {
                            VVPollApp.setAutoRefreshFeed(true);

                            CTNavigation.openMessageFeedClearTop(activityRef, 2, "web_view");
                        } else {
                            // If overrideTransition throws IllegalStateException, finish is called
                            // again, so the screen still closes without the animation.
                            try {
                                finish();
                                AppUtils.overrideTransition(2, activityRef);
                            } catch (IllegalStateException ignored) {
                                finish();
                            }
                        }
                    } else {
                        try {
                            finish();
                            AppUtils.overrideTransition(2, activityRef);
                        } catch (IllegalStateException ignored) {
                            finish();
                        }
                    }
                }
            });

            // This returns false when the intent has no extras or parsing throws. onCreate then
            // shows a toast and stops, leaving views uninitialised; the back handler still works
            // because it tests webView for null.
            boolean initSuccess = processIncomingIntent();
            if (!initSuccess) {
                AppUtils.showToast(activityRef, "Load Feed Error", Toast.LENGTH_SHORT);
                return;
            }

            initToolbar();
            initViews();

            // A bundle without a "feed" string still returns true above, so a null feed is checked
            // here. Every step below dereferences it.
            if (feed == null) return;


            // Mark the feed as read

            try {
                // The single feed is wrapped in a list for the update task, which runs with the
                // values set here. A failure is logged and the page still loads.
                ArrayList<Feed> feedList = new ArrayList<>();
                feedList.add(feed);

                FeedUpdateTask updTask = new FeedUpdateTask();
                updTask.feedId = NONE;
                updTask.feeds = feedList;
                updTask.pendingAction = 227;
                updTask.execute();
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("FeedContentActivity markFeedAsRead error :", ex, true);
            }

            // Set toolbar title and load content
            updateTitle(feed);
            // The message ID is passed as a string key, together with the URL from getContentUrl
            // and the feed's save-local flag.
            webView.loadPageFromNetwork(String.valueOf(feed.MessageID), getContentUrl(), feed.IsSaveLocal);

            // Switch between relation-link layout and wish layout based on the message type
            if (feed.IsRelationLink && feed.RelationProfileID1 > 0) {
                // Only relation links with a positive first profile ID take this branch. A
                // relation link whose ID is 0 falls through to the wish bar.
                wishLayout.setVisibility(View.GONE);
                relationLayout.setVisibility(View.VISIBLE);

                setToolbarVisible(false);

                loadRelationLinkView();

            } else {
                wishLayout.setVisibility(View.VISIBLE);
                relationLayout.setVisibility(View.GONE);

                setToolbarVisible(true);

                // The first load asks the server. Later redraws from wish callbacks pass false.
                loadWishView(feed.WishID, true);
            }

            // Hide the toolbar and keep the screen on for Housie game pages
            try {
                // Case-insensitive substring test, so a URL containing "Housie" matches. It runs
                // after the branch above and hides the toolbar even when the wish branch showed
                // it; loadWishView has already hidden the wish bar for such URLs.
                if (getContentUrl() != null && getContentUrl().toLowerCase().contains("housie")) {
                    setToolbarVisible(false);
                    // Keeps the screen on while this window is shown.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } catch (Exception error) {
                ActivityLogger.logErrorReport("FeedContentActivity housieGameSettings error :", error, true);
            }

            try {
                // Returning here is harmless because registration is the last step of onCreate.
                if (receiverRegistered) {
                    return;
                }

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(AppConstants.WISH_REFRESH_ACTION);

                // From API 33 the receiver is registered as not exported, so broadcasts from other
                // apps are not delivered. Older versions only have the two-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(wishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(wishReceiver, intentFilter);
                }

                receiverRegistered = true;
            } catch (Exception error) {
                ActivityLogger.logErrorReport("FeedContentActivity setWebViewReceiver error :", error, true);
            }

        } catch (InflateException error) {
            // A layout inflation failure closes this screen and opens UpdateOtherAppsActivity with
            // a "WebView Error" label.
            finish();
            CTNavigation.launchActivitySimple(FeedContentActivity.this, UpdateOtherAppsActivity.class,
                    "WebView Error");
        }
    }


    @Override
    public final void onDestroy() {
        // The receiver is unregistered after the super call; any error is logged rather than
        // thrown from teardown.
        super.onDestroy();
        try {

            if (receiverRegistered) {

                if (wishReceiver != null) {
                    unregisterReceiver(wishReceiver);
                }

            }
            // Cleared in every case, so a later check never treats a released receiver as
            // registered.
            receiverRegistered = false;

        } catch (Exception error) {
            ActivityLogger.logErrorReport("FeedContentActivity onDestroy error :", error, true);
        }
    }


    /**
     * Makes the toolbar the support action bar, so onCreateOptionsMenu fills it. The built-in
     * title is hidden because titleView shows the title instead.
     */
    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        // The navigation arrow is handled by BackClickListener, separately from the back-press
        // callback in onCreate.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }


    /**
     * Finds every view used later and sets a neutral start state: the progress bar is visible, and
     * the wish and relation bars and their parts are hidden. onCreate's branch and the async tasks
     * reveal them later.
     */
    public final void initViews() {
        webView = (MessageWebView) findViewById(R.id.browser);
        bridge = new WebAppInterface(activityRef, webView);
        // The interface must be added before onCreate calls loadPageFromNetwork, because a WebView
        // exposes interfaces only to pages loaded afterwards.
        webView.addJavascriptInterface(bridge, "Android");

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        wishLayout = findViewById(R.id.wishLayout);
        wishLayout.setVisibility(View.GONE);

        wishIcon = findViewById(R.id.ic_wish);
        wisherImage = findViewById(R.id.imgWisher);
        wishCountView = findViewById(R.id.wish_cnt);
        wishLabel = findViewById(R.id.lblWish);
        wishCountLayout = findViewById(R.id.wishCntLayout);
        wishSeparator = findViewById(R.id.wishSeparator);
        responderImage = findViewById(R.id.imgResponder);

        // Every part of the wish bar starts hidden, so nothing stale shows before the wish task
        // fills it.
        responderImage.setVisibility(View.GONE);
        wishCountLayout.setVisibility(View.GONE);
        wishLabel.setVisibility(View.GONE);
        wishIcon.setVisibility(View.GONE);
        wishSeparator.setVisibility(View.GONE);

        // Only the book-banner listener is set here. The share button gets its listener in
        // loadRelationLinkView, the only place it is made visible.
        try {
            // Bottom bar for relation-link messages: book-banner and share buttons
            relationLayout = findViewById(R.id.relationLayout);
            bookBannerButton = findViewById(R.id.btn_book_banner);
            bookBannerButton.setOnClickListener(this);
            shareWpButton = findViewById(R.id.btn_share_wp);

            relationLayout.setVisibility(View.GONE);
            bookBannerButton.setVisibility(View.GONE);
            shareWpButton.setVisibility(View.GONE);

        } catch (Exception error) {
            ActivityLogger.logErrorReport("FeedContentActivity initRelationLinkView error :", error, true);
        }

        // Network error layout with Try Again / Connect settings buttons
        errorLayout = findViewById(R.id.layoutError);
        errorLayout.setVisibility(View.GONE);

        // The error panel text and both button captions are translated through CTLangManager and
        // given the app font.
        TextView errorText = findViewById(R.id.progressText);
        errorText.setText(CTLangManager.getInstance().translate(getResources().getString(R.string.check_internet_settings)));
        AppUtils.applyAppFont(errorText);

        Button tryAgainButton = findViewById(R.id.btnTryAgain);
        Button openSettingsButton = findViewById(R.id.btnConnect);

        tryAgainButton.setText(CTLangManager.getInstance().translate("Try Again"));
        AppUtils.applyAppFont(tryAgainButton);

        openSettingsButton.setText(CTLangManager.getInstance().translate("Connect"));
        AppUtils.applyAppFont(openSettingsButton);

        tryAgainButton.setOnClickListener(this);
        openSettingsButton.setOnClickListener(this);

        // Registered last, after the views used by onLoadComplete and onLoadError exist.
        webView.setOnPageLoadListener(this);

    }

    /**
     * Checks that the user may perform a content action ("Give Wish", "Get Wishers").
     *
     * <p>Two-stage check:
     * <ol>
     *   <li>Login check: if not logged in, show a login prompt dialog tailored to the
     *       action, or open the login screen for other actions.</li>
     *   <li>Registration check: if logged in but the registration request is not
     *       approved, redirect to the appropriate registration screen.</li>
     * </ol>
     *
     * @param feedActionName  action keyword, e.g. "Give Wish" or "Get Wishers"
     * @return {@code true} if the user is fully eligible to perform the action,
     *         {@code false} if a dialog was shown or a navigation was triggered
     */
    public final boolean checkLogin(String feedActionName) {
        // The user counts as logged out when the session prefs hold no token.
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            AlertDialogHelper alert = new AlertDialogHelper(activityRef);
            // The listener is built from this activity and the action name and attached to the
            // dialog before it is shown.
            FeedSendCallback feedLoginListener = new FeedSendCallback(this, feedActionName);
            try {
                alert.listener = feedLoginListener;
            } catch (ClassCastException ignored) {
            }

            // Only the two actions named below get a dialog. Any other name goes straight to the
            // login stepper.
            switch (feedActionName) {
                case "Get Wishers":
                    alert.showAlert("Wisher List", "Please Login to see Wishers", "Login", "Cancel", true, false);
                    break;
                case "Give Wish":
                    alert.showAlert("Wish", "Please Login to Give Wish", "Login", "Cancel", true, false);
                    break;
                default:
                    // Other actions open the login stepper
                    CTNavigation.openLoginStepper(1, activityRef, null, feedActionName);
                    break;
            }
        } else {
            // For a logged-in user, any status other than approved (compared case-insensitively)
            // blocks the action. A zero request ID opens registration; any other ID opens the
            // request screen.
            if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                if (VVPollApp.getRegReqId() == 0) {
                    CTNavigation.openRegistration(activityRef, feedActionName);
                } else {
                    CTNavigation.openRegRequest(activityRef, feedActionName);
                }
            } else {
                return true;
            }
        }
        // Reached on every path that shows a dialog or navigates, so callers continue only on
        // true.
        return false;
    }

    /**
     * Shows the share button; for another member's relation link the profile API
     * decides about the book-banner button, otherwise the banner button stays hidden.
     */
    public final void loadRelationLinkView() {
        try {
            // The share button is always usable here, whatever happens to the banner button.
            shareWpButton.setVisibility(View.VISIBLE);
            shareWpButton.setClickable(true);
            shareWpButton.setOnClickListener(this);

            Feed feedItem = feed;
            if (feedItem != null) {
                long relationProfileId = feedItem.RelationProfileID1;

                ProfileInfo ownProfile = ProfileRepository.getInstance().getProfile();

                // Example: own profile 15 and relation 20 sends requestRelationLength(15) through
                // ProfileApi. Own profile 15 and relation 15, or own profile 0, hides the banner
                // button at once.
                if (ownProfile.ProfileID != NONE && ownProfile.ProfileID != relationProfileId) {
                    ProfileApi profileTask = new ProfileApi(this, new FeedContentApiListener(this), relationProfileId, false);
                    profileTask.requestRelationLength(ownProfile.ProfileID);
                } else {
                    showHideBannerButton(false);
                }
            }

        } catch (Exception error) {
            ActivityLogger.logErrorReport("FeedContentActivity loadRelationLinkView error :", error, true);
        }
    }

    /**
     * Asynchronously loads and renders the wish info section for the current feed.
     * Skipped for Housie messages and when WishManager has wishing disabled.
     * Delegates to {@link WishInfoRefreshTask} on the IO executor so the UI thread
     * is not blocked.
     *
     * @param wishID      the wish ID from the feed (0 = no wish)
     * @param callServer  passed on to the refresh task
     */
    public final void loadWishView(long wishID, boolean callServer) {

        try {
            // A wish ID of 0 or disabled wishing hides the bar without starting a task.
            if (wishID == NONE || !WishManager.getInstance().wishEnabled) {
                wishLayout.setVisibility(View.GONE);
                return;
            }

            String url = getContentUrl();
            // Housie pages never show the wish bar, matching the substring test in onCreate.
            if (url != null && url.toLowerCase().contains("housie")) {
                wishLayout.setVisibility(View.GONE);
                return;
            }

            // The refresh runs off the main thread. The task receives this activity, the wish ID
            // and the server flag.
            AppExecutors.getInstance().ioExecutor.execute(
                    new WishInfoRefreshTask(FeedContentActivity.this, wishID, callServer));

        } catch (Exception error) {
            ActivityLogger.logErrorReport("FeedContentActivity loadWishView error :", error, true);
        }
    }

    /**
     * After a refresh started while the WebView had history, goes back and reloads
     * the current page; always hides the progress dialog.
     */
    public final void handleBackNavigation() {

        // Called after both sync outcomes. Without a pending reload it only clears the flag and
        // the dialog.
        if (reloadPending) {

            if (webView != null && webView.canGoBack()) {

                // Going back first leaves the form page that was open when the refresh started.
                // The error panel is hidden in case that page had failed.
                webView.goBack();
                webView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);

                String currentUrl = "";

                if (webView != null) {
                    currentUrl = webView.getCurrentUrl();
                }

                // If the WebView reports no current URL, the message's content URL is reloaded
                // instead.
                if (currentUrl.length() == 0 && feed != null) {
                    currentUrl = getContentUrl();
                }

                if (webView != null) {
                    // Reloads through the cache path, unlike onCreate's network load.
                    webView.loadPageFromCache(currentUrl);
                }
            }
        }

        // Cleared and the dialog hidden in every case, so a refresh never leaves the dialog open.
        reloadPending = false;
        hideProgressDialog();
    }

    /**
     * Extracts the Feed object and optional ContentUrl that were passed via Intent extras.
     * @return true if the intent had extras; false so the caller can show an error and return early.
     */
    public final boolean processIncomingIntent() {

        // Holds the raw feed JSON only when it is added to the error log below.
        String errorFeedData = "";
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String feedJson = bundle.getString("feed", "");
                // Using "" as the default avoids a null check. An absent or empty feed leaves the
                // field null but still returns true.
                if (feedJson.length() > 0) {
                    Gson gson = new Gson();
                    feed = gson.fromJson(feedJson, Feed.class);
                }
                // If the extra is absent, the current value "" is kept, so getContentUrl falls
                // back to the feed.
                contentUrl = bundle.getString("ContentUrl", contentUrl);
                return true;
            }

        } catch (Exception error) {
            try {
                // A NumberFormatException from Gson parsing adds the raw feed JSON to the log
                // message. Other errors log with an empty data part.
                if (error instanceof NumberFormatException) {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        errorFeedData = bundle.getString("feed", "");
                    }
                }
            } catch (Exception ignored) {
            }
            ActivityLogger.logErrorReport("FeedContentActivity processIncomingIntent error :" + errorFeedData + ":", error, true);
        }

        return false;
    }

    /**
     * Hides the progress dialog if it is showing.
     */
    public final void hideProgressDialog() {
        // Skipped when the activity context is no longer usable, since dismissing a dialog of a
        // gone window can throw.
        if (AppUtils.isContextInvalid(activityRef)) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field makes the next showProgressDialog build a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * Sets the toolbar title from the feed: the relation-list caption for relation links,
     * the native title when the language is not English and one is set, else the title.
     */
    public final void updateTitle(Feed feed) {

        // Relation links always get the translated relation-list caption instead of a message
        // title.
        if (feed.IsRelationLink) {
            setTitleText(CTLangManager.getInstance().translate("See List Of Relations"));
        } else {
            // English always uses Title. Other languages use NativeTitle unless it is empty; for
            // example, "GUJ" with an empty NativeTitle shows Title.
            if (LanguageUtil.isLanguage("ENG") || feed.NativeTitle.length() == 0) {
                setTitleText(feed.Title);
            } else {
                setTitleText(feed.NativeTitle);
            }
        }
    }

    /**
     * Sets the toolbar title text, styled as Hindi script when the default language
     * is Gujarati and the message language is Hindi.
     *
     * @param optionTitle the title to display
     */
    public final void setTitleText(String optionTitle) {

        // Only the combination of a "GUJ" default language and a "HIN" message language goes
        // through buildStyledText. Every other case sets plain text with the app font.
        if (ConfigManager.getInstance().config.DefaultLanguage.equalsIgnoreCase("GUJ") &&
                VVPollApp.getMsgLang().equals("HIN")) {

            titleView.setText(CTLangManager.getInstance().buildStyledText(1, optionTitle, false));

        } else {

            titleView.setText(optionTitle);
            AppUtils.applyAppFont(titleView);
        }
    }

    @Override
    public final void onSyncComplete() {
        // Both sync outcomes go through handleBackNavigation, so the pending reload and the dialog
        // are settled either way.
        handleBackNavigation();
    }

    @Override
    public final void onWishRequestFailed(Wish wish, String requestName, int errorCode) {
        // Request names embed the wish ID, for example "Request Give Wish 42". Only a failure for
        // this wish's give request is reported: error code 1 shows the no-internet dialog, any
        // other code a toast.
        hideProgressDialog();
        if (("Request Give Wish " + wish.getID()).equals(requestName)) {
            if (errorCode == 1) {
                ApiErrorDialogs.showDialog(activityRef, activityRef.getResources().getString(R.string.no_internet),
                        activityRef.getResources().getString(R.string.check_internet),
                        activityRef.getResources().getString(R.string.ok),
                        "Connect", 11, false);
                return;
            }
            AppUtils.showToast(activityRef, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Hides or shows the book-banner button and adjusts the share button
     * weight so both buttons share the available width correctly.
     *
     * @param hasBanner true = show book button (weight 0, auto size);
     *                  false = hide book button, make share button full-width
     */
    public final void showHideBannerButton(boolean hasBanner) {

        // Fresh params are built on each call with wrap-content width and full height, so the
        // share button's previous layout is fully replaced.
        try {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            if (hasBanner) {
                bookBannerButton.setVisibility(View.VISIBLE);
                bookBannerButton.setText(CTLangManager.getInstance().translate("Book Top Banner"));
                AppUtils.applyAppFont(bookBannerButton);

                // With weight 0 the share button keeps its wrapped width beside the visible banner
                // button.
                layoutParams.weight = 0;
                shareWpButton.setLayoutParams(layoutParams);
            } else {
                bookBannerButton.setVisibility(View.GONE);
                // With weight 1 the share button takes the remaining row width, and the banner
                // button no longer reserves space.
                layoutParams.weight = 1.0f;
                shareWpButton.setLayoutParams(layoutParams);
                shareWpButton.setText(CTLangManager.getInstance().translate("Share"));
                AppUtils.applyAppFont(shareWpButton);
            }

        } catch (Exception error) {
            ActivityLogger.logErrorReport("FeedContentActivity showHideBannerButton error :", error, true);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Saved so the language handler in onOptionsItemSelected can relabel the menu later.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.message_menu, menu);
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 152 is forwarded to ContactInviteHelper; other results are left to the
        // superclass.
        if (requestCode == 152) {
            ContactInviteHelper.handleActivityResult(activityRef, resultCode, data);
        }

    }

    /**
     * Handles the network error layout buttons (Wi-Fi settings, Try Again)
     * and the relation-link buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTryAgain:
                // Retrying reloads the WebView's current URL and swaps the error panel back out.
                // With no connection the click does nothing.
                if (AppUtils.isNetworkConnected()) {
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    webView.loadUrl(webView.getUrl());
                }
                break;

            case R.id.btnConnect:
                // Opens the system Wi-Fi settings screen; this activity stays beneath it.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;

            case R.id.btn_share_wp:
                // Both relation-link buttons fetch the same relation-link response. The flag
                // chooses what is done with it.
                handleRelationLinkButtons(true);
                break;

            case R.id.btn_book_banner:
                handleRelationLinkButtons(false);
                break;
        }
    }

    /**
     * Fetches the relation-link data for the relation-link buttons.
     *
     * @param isShare true = share the relation link, false = open the banner link in the WebView
     */
    public final void handleRelationLinkButtons(final Boolean isShare) {

        // The request is sent before the dialog is shown, and both listener callbacks hide the
        // dialog. It therefore stays only while the request is pending.
        try {

            FeedApi feedApi = new FeedApi(new FeedApi.FeedListener() {
                @Override
                public final void onSuccess(Object response) {

                    hideProgressDialog();

                    if (response instanceof GetJSONResponseHelper.RelationLinkResponse) {

                        GetJSONResponseHelper.RelationLinkResponse innerResponse = ((GetJSONResponseHelper.RelationLinkResponse) response);

                        // Status 1 and a non-empty RelationLink are required on both paths, even
                        // though the banner path then uses BannerLink.
                        if (innerResponse.Status == 1) {

                            if (innerResponse.RelationLink.length() != 0) {

                                if (isShare) {
                                    try {
                                        String relationLink = innerResponse.RelationLink;
                                        if (!relationLink.isEmpty()) {
                                            if (feed != null) {
                                                // The share is recorded with the feed's wish ID when
                                                // a feed exists, then the link is sent through
                                                // WhatsApp sharing.
                                                FeedEventRecorder.getInstance().recordFeedEvent(1, feed.WishID);
                                            }
                                            AppUtils.shareViaWhatsApp(activityRef, "", relationLink, " ", "");
                                        }
                                    } catch (Exception error) {
                                        AppUtils.logThrowable(activityRef, error);
                                    }
                                } else {
                                    try {
                                        String bannerLink = innerResponse.BannerLink;

                                        if (!bannerLink.isEmpty()) {
                                            UriCommandHandler commandHandler = new UriCommandHandler(activityRef, bannerLink);
                                            // UriCommandHandler gets the first chance at the
                                            // banner link. If it does not handle it, a
                                            // "privateurl" command loads the handler's URL, and
                                            // any other link loads as given.
                                            if (!commandHandler.handleCommand()) {
                                                String linkHex;
                                                if (commandHandler.command.equalsIgnoreCase("privateurl")) {
                                                    linkHex = commandHandler.url;
                                                } else {
                                                    linkHex = bannerLink;
                                                }

                                                // Open the banner link in the WebView
                                                webView.loadPageFromCache(linkHex);
                                            }
                                        }
                                    } catch (Exception error) {
                                        AppUtils.logThrowable(activityRef, error);
                                    }
                                }
                            }


                        }
                    }
                }

                @Override
                public final void onError() {
                    hideProgressDialog();
                }
            });

            // The feed is dereferenced here. A null feed throws, and the handler below hides the
            // dialog and logs.
            feedApi.requestRelationLink(feed.RelationProfileID1);
            showProgressDialog();
        } catch (Exception error) {
            hideProgressDialog();
            ActivityLogger.logErrorReport("FeedContentActivity handleRelationLinkButtons error :", error, true);
        }

    }

    /**
     * Shows a progress dialog while a request is in flight.
     * Guarded against activity-already-finished and main-thread violations.
     */
    public final void showProgressDialog() {

        // Three early exits: finishing activity, a dialog already showing, or a call off the main
        // thread. Each returns without a dialog.
        if (isFinishing())
            return;

        if (progressDialog != null && progressDialog.isShowing())
            return;

        if (Looper.myLooper() != Looper.getMainLooper())
            return;

        progressDialog = new ProgressDialog(activityRef);
        progressDialog.setMessage(AppUtils.translateToCharSequence(activityRef, "Loading.Please wait..."));
        // The user can dismiss the dialog; the request carries on regardless.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        if (!activityRef.isFinishing()) {
            progressDialog.show();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.menu_share: {
                onClickShare(null);
                break;
            }

            case R.id.menu_lang: {
                // Toggles only between "HIN" and "GUJ". Any other message language is left
                // unchanged, but the title and page still reload.
                if (VVPollApp.getMsgLang().equalsIgnoreCase("HIN")) {
                    VVPollApp.setMsgLang("GUJ");
                } else if (VVPollApp.getMsgLang().equalsIgnoreCase("GUJ")) {
                    VVPollApp.setMsgLang("HIN");
                }
                if (feed != null) {
                    updateTitle(feed);
                    // Reloads from the network so the page picks up the new message language.
                    webView.loadPageFromNetwork(String.valueOf(feed.MessageID), getContentUrl(), feed.IsSaveLocal);
                }
                // Relabels the saved menu so the language item names the other language.
                refreshMenuLabels(optionsMenu);
                break;
            }

            case R.id.menu_refresh: {

                // Without a feed no page was loaded, so there is nothing to refresh.
                if (feed == null) break;
                showProgressDialog();
                Feed feedItem = feed;
                String currentUrl;
                // With history, the refresh remembers the page currently shown, for example an
                // open form, and marks a reload so the sync callback goes back first.
                if (webView != null && webView.canGoBack()) {
                    if (webView != null) {
                        currentUrl = webView.getCurrentUrl();
                    } else {
                        currentUrl = "";
                    }
                    if (currentUrl.length() == 0 && feed != null) {
                        currentUrl = getContentUrl();
                    }
                    /**
                     * This is needed for the refresh in case WebForm page is open in the
                     * message Feed WebView. In case of WebForm refresh, we have to go back
                     * before general refresh that follows
                     */
                    reloadPending = true;

                } else {
                    // Without history, the message's own content URL is refreshed.
                    currentUrl = getContentUrl();
                }
                // The refresh runs on the IO executor with the feed and the chosen URL. Sync
                // completion or failure later ends in handleBackNavigation.
                AppExecutors.getInstance().ioExecutor.execute(new FeedCacheRefreshTask(this, feedItem, currentUrl));

                break;
            }


        }

        // The superclass is called for every item, handled or not.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Called before the options menu is about to be displayed.
     * Hides the language item, hides Refresh for locally saved content,
     * and shows the menu only when no ContentUrl extra was passed.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        // Labels are refreshed before every display, so a language change shows up the next time
        // the menu opens.
        refreshMenuLabels(menu);

        // Hide language switch
        MenuItem langItem = menu.findItem(R.id.mainmenu).getSubMenu().findItem(R.id.menu_lang);
        // The language item is hidden here every time the menu is prepared.
        langItem.setVisible(false);

        // Hide refresh button for locally saved content
        if (feed != null && feed.IsSaveLocal) {
            // Locally saved content offers no refresh item.
            menu.findItem(R.id.mainmenu).getSubMenu().findItem(R.id.menu_refresh).setVisible(false);
        } else {
            menu.findItem(R.id.mainmenu).getSubMenu().findItem(R.id.menu_refresh).setVisible(true);
        }
        // Show the menu only when there is no ContentUrl extra
        menu.findItem(R.id.mainmenu).setVisible(contentUrl.length() == 0);

        // Returning true lets the menu be displayed.
        return true;
    }

    /**
     * Shows or hides the toolbar.
     */
    public final void setToolbarVisible(boolean isVisible) {
        // Toolbar is null until initToolbar runs, so early calls are ignored.
        if (toolbar == null) return;
        if (isVisible) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a wish action; errors are logged.
     */
    @Override
    public final void onResult(long wishID, String action) {
        // Exceptions from the wish action are logged through AppUtils, so a failing script call
        // does not crash the caller.
        try {
            handleWishAction(wishID, action);
        } catch (Exception error) {
            AppUtils.logThrowable(activityRef, error);
        }

    }

    /**
     * Runs a wish action: "Give Wish" goes to the JS bridge; "Add" calls the page's
     * AddMatrimony script, any other action its RemoveMatrimony script.
     *
     * @param wishID the wish ID
     * @param action the action name
     */
    public final void handleWishAction(long wishID, String action) {

        // Matched exactly and case-sensitively. Any action other than "Give Wish" and "Add"
        // removes.
        if (action.equals("Give Wish")) {

            if (bridge != null) {
                bridge.loadWishView(wishID);
            }

        } else {
            /**
             * Update the Javascript of the WebView to update wish display in case of Add and Remove
             * */
            String jScript = action.equals("Add") ?
                    "AddMatrimony(\"" :
                    "RemoveMatrimony(\"";

            // Example: "Add" with wish ID 42 builds AddMatrimony("42"); "Remove" builds
            // RemoveMatrimony("42"). The null callback ignores the script result.
            jScript = jScript + String.valueOf(wishID) + "\")";

            webView.evaluateJavascript(jScript, null);
        }
    }

    /**
     * Sets the language menu item's title: the given text in an English UI,
     * otherwise the target-language caption in its own script.
     *
     * @param menu      the Options Menu to modify
     * @param strLangOp the language option title to display
     */
    public static void setLangMenuTitle(Menu menu, String strLangOp) {

        // Assumes the menu has a mainmenu item with a submenu that contains the language item.
        MenuItem langItem = menu.findItem(R.id.mainmenu).getSubMenu().findItem(R.id.menu_lang);

        if (langItem.getItemId() == R.id.menu_lang) {

            // In an English UI the caption passed in is used. Otherwise the caption is rebuilt in
            // the script of the target language: the Gujarati caption for "HIN" messages and the
            // Hindi one for "GUJ".
            if (CTLangManager.getInstance().getLanguage().equalsIgnoreCase("ENG")) {
                langItem.setTitle(strLangOp);
            } else {
                strLangOp = "";
                if (VVPollApp.getMsgLang().equalsIgnoreCase("HIN"))
                    strLangOp = "ગુજરાતી માં જુઓ";
                else if (VVPollApp.getMsgLang().equalsIgnoreCase("GUJ"))
                    strLangOp = "हिंदी में देखें";
                // The script code passed to buildStyledText is derived from the caption's first
                // character.
                langItem.setTitle(CTLangManager.getInstance().buildStyledText(
                        CTLangManager.getScriptCode(strLangOp.toCharArray()[0]), strLangOp, false));
            }
        }
    }

    /**
     * Refreshes all toolbar menu titles using the language centralized in CTLangManager.
     */
    public static void refreshMenuLabels(Menu menu) {

        // Walks each top-level item's submenu and relabels items by ID. Items with other IDs keep
        // their titles.
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                Menu subMenu = menu.getItem(i).getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem menuItem = subMenu.getItem(j);
                    switch (menuItem.getItemId()) {
                        case R.id.menu_lang:
                            if (VVPollApp.getMsgLang().equalsIgnoreCase("HIN")) {
                                // The caption names the language the view would switch to, the
                                // opposite of the current message language.
                                setLangMenuTitle(menu, "See in Gujarati");//ગુજરાતી માં જુઓ
                            } else if (VVPollApp.getMsgLang().equalsIgnoreCase("GUJ")) {
                                setLangMenuTitle(menu, "See in Hindi");//हिंदी में देखें
                            }
                            break;
                        case R.id.menu_refresh:
                            // Refresh and Share titles go through MenuTitleHelper with
                            // CTLangManager, so they follow the app language.
                            MenuTitleHelper.setMenuTitle("Refresh", CTLangManager.getInstance(), false, false, menuItem);
                            break;
                        case R.id.menu_share:
                            MenuTitleHelper.setMenuTitle("Share", CTLangManager.getInstance(), false, false, menuItem);
                            break;
                    }
                }
            }
        }
    }

    public void onClickShare(View view) {
        // The page title is preferred, with the feed title as fallback when it is empty.
        String webPageTitle = webView != null ? webView.getPageTitle() : "";
        if (webPageTitle.length() == 0 && feed != null) {
            webPageTitle = feed.Title;
        }
        // Example: title "News" and ContentUrl "u" give "News\n\nu". Without a feed only the title
        // is shared.
        String webLink = feed != null ? "\n\n" + feed.ContentUrl : "";
        String textToInvite = webPageTitle + webLink;

        // The share subject is chosen the same way as the title above.
        String shareURL = webView != null ? webView.getPageTitle() : "";
        if (shareURL.length() == 0 && feed != null) {
            shareURL = feed.Title;
        }
        ShareHelper shareHelper = new ShareHelper(activityRef, shareURL, textToInvite, "Share message");
        // The helper is built with the subject, the invite text and the "Share message" label
        // before captureView is called.
        shareHelper.captureView();

        // Track message shares as analytics events
        ActivityLogger.logActivityEvent(activityRef, "ct_message_shared", true);
    }

    @Override
    public final void onLoadComplete() {
        // Ends both the inline bar and any refresh dialog once the page has loaded.
        progressBar.setVisibility(View.GONE);
        hideProgressDialog();
    }

    @Override
    public final void onWishRequestSuccess(Wish wish, String source, String requestName, String response) {
        // Only the give request for this wish is parsed here; a status-single result for it only
        // redraws below.
        if (("Request Give Wish " + wish.getID()).equals(requestName)) {
            try {
                hideProgressDialog();
                GetJSONResponseHelper.GetWishStatusSingleResponse wishResponse = new Gson().fromJson(response,
                        GetJSONResponseHelper.GetWishStatusSingleResponse.class);
                // Status 1 with "KeepSame" copies the server's wish state into the Wish and
                // redraws the bar without another server call. Any other non-zero status does
                // nothing further.
                if (wishResponse.Status != 0) {
                    if (wishResponse.Status == 1 && wishResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        GetJSONResponseHelper.WishStatusResponseItem statusItem = wishResponse.WishStatusItem;
                        wish.setID(statusItem.WishID);
                        wish.setWhenWished(statusItem.MyWishTimeUtc);
                        wish.setStatus(statusItem.WishStatus);
                        wish.setCount(statusItem.Count);
                        wish.setCountHidden(statusItem.IsCountHidden);
                        wish.setWisherHidden(statusItem.IsWisherHidden);
                        wish.setType(statusItem.Type);
                        wish.setLatestWisherPhotoUrl(statusItem.LatestWisherPhotoUrl);
                        wish.setLatestResponderPhotoUrl(statusItem.LatestResponderPhotoUrl);
                        loadWishView(wish.getID(), false);
                    }
                } else if (wishResponse.Navigation.equalsIgnoreCase(
                        activityRef.getResources().getString(R.string.logoutAndLogin))) {
                    ApiErrorDialogs.showDialog(activityRef, "Login", wishResponse.Message,
                            activityRef.getResources().getString(R.string.ok),
                            activityRef.getResources().getString(R.string.Cancel), 2, false);
                } else if (wishResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    AppUtils.showToast(activityRef, wishResponse.Message, Toast.LENGTH_SHORT);
                } else {
                    AppUtils.showToast(activityRef, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
                }

                // Runs after every parsed response: if the server reports wishing disabled, the
                // time is saved through WishManager.
                if (!wishResponse.IsWishEnabled) {
                    WishManager.saveWishDisabledTime();
                }
            } catch (Exception error) {
                ActivityLogger.logErrorReport("FeedContentActivity parseGiveWishResponse error :", error, true);
                // A parse failure is logged and reported with the same generic toast as an unknown
                // navigation.
                AppUtils.showToast(activityRef, "Unable to give " + wish.getType(), Toast.LENGTH_SHORT);
            }
            return;
        }
        if (("Request GetWishStatusSingle " + wish.getID()).equals(requestName)) {
            // A single-status result redraws the bar from local data, with no further server call.
            loadWishView(wish.getID(), false);
        }
    }

    @Override
    public final void onSyncFailed() {
        // Failure settles the refresh exactly as completion does.
        handleBackNavigation();
    }

    @Override
    public final void onLoadError() {
        // Swaps the WebView for the error panel. Try Again or a back step into history restores
        // it.
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the ContentUrl extra when one was passed, otherwise the feed's ContentUrl.
     */
    public final String getContentUrl() {
        // A non-empty ContentUrl extra wins. Otherwise the feed's URL is returned, which requires
        // a non-null feed; for example, extra "" with a feed returns feed.ContentUrl.
        if (contentUrl.length() != 0) {
            return contentUrl;
        }
        return feed.ContentUrl;
    }


}
