package com.miraren.inbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.miraren.profile.TabOrFabClickListener;
import com.google.gson.Gson;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.CTDrawerActivity;
import com.miraren.CTNavigation;
import com.miraren.R;
import com.miraren.ResponseDispatchAction;
import com.miraren.VVPollApp;
import com.miraren.inbox.repository.CTMatrimonyAPIRepository;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.FeedApi;
import app.config.FeedDownloader;
import app.data.Resource;
import app.data.Status;
import app.feed.AppExecutors;
import app.feed.LoadFeedsRunnable;
import app.feed.MessageFeedAdapter;
import app.feed2.FeedComposer;
import app.inbox.BannerRepository;
import app.inbox.FeedDownloadRepository;
import app.viewmodel.BannerViewModel;
import app.viewmodel.FeedDownloadViewModel;
import app.model.ConfigManager;
import app.model.TypedValue2;
import app.network.ApiRequest;
import app.network.NetworkListener;

/**
 * The main screen: the community's message feed. Feeds are read from the CTMsgFeed table,
 * downloaded from the server on start and on pull-to-refresh, and shown in one list. The bottom
 * tabs are feed (0), matrimony (1), profile (2) and new message (3); the registration status is
 * asked on start and its answer handled by ResponseDispatchAction.
 */
public class MessageFeedActivity extends CTDrawerActivity {

    public static final int DEFAULT_POSITION = 0;
    public static final int CONSTANT_DEFAULT = 0;

    public Activity activity;
    public View croutonView;
    public TextView croutonText;
    public TabLayout tabLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public View progressOverlay;
    /** Scroll-to-top button: shown while scrolling up past the fifth row, hidden once used. */
    public FloatingActionButton scrollTopButton;
    public MessageFeedAdapter feedAdapter;
    /** Rows read from the database by LoadFeedsRunnable; shown by updateFeedData. */
    public ArrayList<Feed> feedList = new ArrayList<>();
    public boolean feedLoaded;
    /** Message type the list is limited to; null shows every type. */
    public String selectedFeedType;
    /**
     * Banner view model of the feed's scroll-banner rows, shared by the screen's tabs; made on first
     * use, kept by the activity's ViewModelStore.
     */
    public final kotlin.Lazy<ViewModel> chatTabViewModel = kotlin.LazyKt.lazy(() ->
            new ViewModelProvider(this, new ViewModelProvider.Factory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    return (T) new BannerViewModel(new BannerRepository());
                }
            }).get(BannerViewModel.class));
    /** The matrimony tab's repository, shared by its pages' view models (RepositoryFactory). */
    public final CTMatrimonyAPIRepository matrimonyRepository = new CTMatrimonyAPIRepository();
    public int selectedTab = -1;
    public int selectedInnerTab;
    /** The inbox notification this screen was opened from; 0 when none (AlbumBackgroundTask clears it). */
    public int notificationId;

    /**
     * Kotlin-style default-argument bridge: bit 4 of mask leaves the feed type index at 0 and bit
     * 8 leaves the scroll flag false.
     */
    public static void selectTabWithDefaults(MessageFeedActivity activity, int tab, int innerTab, int feedTypeIndex, int mask) {
        activity.selectTabAtPosition(tab, innerTab, (mask & 4) != 0 ? 0 : feedTypeIndex, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_feed);
        activity = this;
        setToolbarTitle(CTLangManager.getInstance().getLanguage().equalsIgnoreCase("ENG") ? VVPollApp.getCommName() : VVPollApp.getCommNativeName());

        croutonView = findViewById(R.id.crouton_view);
        croutonText = findViewById(R.id.crouton_text);
        progressOverlay = findViewById(R.id.progress_overlay);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_feeds);
        recyclerView = findViewById(R.id.recycler_feeds);
        tabLayout = findViewById(R.id.tab_layout);
        scrollTopButton = findViewById(R.id.fab_scroll_top);
        scrollTopButton.setOnClickListener(new TabOrFabClickListener(this, 1));

        feedAdapter = new MessageFeedAdapter(this, new ArrayList<TypedValue2>(), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                if (layoutManager != null && layoutManager.findLastVisibleItemPosition() > 5 && dy < 0) {
                    scrollTopButton.show();
                } else {
                    scrollTopButton.hide();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFeeds();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText(CTLangManager.getInstance().translate("Feeds")));
        tabLayout.addTab(tabLayout.newTab().setText(CTLangManager.getInstance().translate("Matrimony")));
        tabLayout.addTab(tabLayout.newTab().setText(CTLangManager.getInstance().translate("Profile")));
        tabLayout.addTab(tabLayout.newTab().setText(CTLangManager.getInstance().translate("New Message")));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabChosen(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    scrollToTop();
                }
            }
        });

        // The stored feeds show at once; the server is asked for new ones after the reg status.
        AppExecutors.getInstance().ioExecutor.execute(new LoadFeedsRunnable(true, this, DEFAULT_POSITION));
        requestRegStatus();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** Extras of CTNavigation.openMessageFeedTab / openMessageFeedTopScroll. */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getStringExtra("default_feed_type") != null) {
            selectFeedType(intent.getIntExtra("default_tab", 0), intent.getStringExtra("default_feed_type"), false);
        } else if (intent.hasExtra("default_tab")) {
            selectTabWithDefaults(this, intent.getIntExtra("default_tab", 0), intent.getIntExtra("default_inner_tab", 0), 0, 12);
        }
        if (intent.getBooleanExtra("com.miraren.feedTopScroll", false)) {
            refreshFeeds();
        }
    }

    private void onTabChosen(int position) {
        switch (position) {
            case 1:
                CTNavigation.openPremiumCandidates(this, "", "MessageFeedActivity");
                selectTab(0);
                break;
            case 2:
                openUserProfile("MessageFeedActivity");
                selectTab(0);
                break;
            case 3:
                sendMessage(null, "MessageFeedActivity");
                selectTab(0);
                break;
            default:
                selectedTab = -1;
                break;
        }
    }

    private void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    /**
     * Shows a tab's icon view (the album tab's photo) at full strength while the tab is selected
     * and dimmed otherwise.
     */
    public void applyTabIconTint(TabLayout.Tab tab) {
        View iconView = tab.getCustomView();
        if (iconView != null) {
            iconView.setAlpha(tab.isSelected() ? 1f : 0.6f);
        }
    }

    /**
     * Selects a bottom tab; innerTab is kept for the matrimony tab. feedTypeIndex 0 shows all
     * feed types; scrollToTop moves the list to its first row.
     */
    public final void selectTabAtPosition(int tab, int innerTab, int feedTypeIndex, boolean scrollToTop) {
        selectedInnerTab = innerTab;
        if (tab == 0 && feedTypeIndex == 0 && selectedFeedType != null) {
            selectedFeedType = null;
            updateFeedData(DEFAULT_POSITION);
        }
        selectTab(tab);
        if (scrollToTop) {
            scrollToTop();
        }
    }

    /** Shows only feeds of the given message type on the given tab. */
    public final void selectFeedType(int tab, String feedType, boolean refresh) {
        selectedFeedType = feedType;
        selectTab(tab);
        if (refresh) {
            refreshFeeds();
        } else {
            updateFeedData(DEFAULT_POSITION);
        }
    }

    public final void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Runs the stored feeds not yet processed (their commands: recall, clear cache, reload config)
     * before the list is read again after a background download (run off the main thread).
     */
    public final void syncPendingFeeds() {
        try {
            FeedDownloader.processFeedCommands();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedActivity syncPendingFeeds error :", e, true);
        }
    }

    /**
     * Reads the list's settings the download may have changed again: the native advertisement
     * slots (the NativeAdvt gap) of the feed adapter, off the main thread.
     */
    public final void refreshFeedSettings() {
        final MessageFeedAdapter adapter = feedAdapter;
        if (adapter == null) return;
        AppExecutors.getInstance().ioExecutor.execute(() -> adapter.setGapItemsPositions(recyclerView));
    }

    /** Counts the unread feeds in the table (off the main thread) into the feed view model's feedCount. */
    public final void updateFeedUnreadCount() {
        final FeedDownloadViewModel viewModel = getFeedListViewModel();
        AppExecutors.getInstance().ioExecutor.execute(() -> {
            try {
                viewModel.feedCount.postValue(AppDatabase.getInstance().getUnreadFeedCount());
            } catch (Exception e) {
                ActivityLogger.logErrorReport("MessageFeedActivity updateFeedUnreadCount error :", e, true);
            }
        });
    }

    /** The message types the feed view model's repository last loaded (empty before the first load). */
    public final ArrayList<GetJSONResponseHelper.MessageType> getCurrentMessageTypes() {
        Resource<ArrayList<GetJSONResponseHelper.MessageType>> types = getFeedListViewModel().repository.messageTypes.getValue();
        return types != null && types.data != null ? types.data : new ArrayList<>();
    }

    /** The feed download view model of this screen (made on first use, kept by the activity's ViewModelStore). */
    public final FeedDownloadViewModel getFeedListViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new FeedDownloadViewModel(new FeedDownloadRepository());
            }
        }).get(FeedDownloadViewModel.class);
    }

    /** Downloads new feeds from the server, then reads the table again. */
    public final void refreshFeeds() {
        swipeRefreshLayout.setRefreshing(true);
        final MessageFeedActivity feedActivity = this;
        AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new FeedApi().downloadFeedData("MessageFeedActivity");
                new LoadFeedsRunnable(true, feedActivity, DEFAULT_POSITION).run();
            }
        });
    }

    /**
     * Shows feedList (limited to selectedFeedType when one is chosen). DEFAULT_POSITION also
     * moves the list to its top.
     */
    public final void updateFeedData(int position) {
        swipeRefreshLayout.setRefreshing(false);
        ArrayList<Feed> feeds = new ArrayList<>();
        if (feedList != null) {
            for (Feed feed : feedList) {
                if (selectedFeedType == null || selectedFeedType.equalsIgnoreCase(feed.MessageType)) {
                    feeds.add(feed);
                }
            }
        }
        FeedComposer composer = feedAdapter.feedData;
        composer.replaceRows(FeedComposer.getRowModelsFromFeeds(feeds));
        feedAdapter.notifyDataSetChanged();
        if (position == DEFAULT_POSITION) {
            scrollToTop();
        }
    }

    /** Asks GetRegStatus; the answer goes to ResponseDispatchAction (which then loads feeds). */
    public final void requestRegStatus() {
        final ResponseDispatchAction dispatch = new ResponseDispatchAction(this, 1);
        HashMap<String, String> params = new HashMap<>();
        params.put("f", "GetRegStatus");
        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, new NetworkListener() {
            @Override
            public void networkReqSuccessListener(String url, String urlwithouthost, String response) {
                try {
                    GetJSONResponseHelper.GetRegStatusResponse regStatus = new Gson().fromJson(response, GetJSONResponseHelper.GetRegStatusResponse.class);
                    if (regStatus.Status == 1 && "keepsame".equalsIgnoreCase(regStatus.Navigation)) {
                        dispatch.invoke(new Resource(Status.SUCCESS, regStatus, null, null));
                    } else {
                        dispatch.invoke(new Resource(Status.ERROR, regStatus.Navigation, "GetRegStatus API Fail", null));
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("MessageFeedActivity requestRegStatus error:", e, true);
                    dispatch.invoke(new Resource(Status.ERROR, e.getMessage(), "Error parsing get GetRegStatus", null));
                }
                refreshFeeds();
            }

            @Override
            public void networkReqErrorListener(String urlwithouthost, int errorcode) {
                dispatch.invoke(new Resource(Status.ERROR, errorcode, "API Error GetRegStatus", null));
                refreshFeeds();
            }
        }).fetch("Request GetRegStatus", Request.Priority.HIGH, 0, false, false);
    }

    /** Chat options depend on the registration just confirmed: the menu is built again. */
    public final void refreshChatState() {
        invalidateOptionsMenu();
    }

    /** Loads the member's basic profile and shows the name in the drawer header. */
    public final void requestBasicProfile(long profileId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("f", "GetBasicProfile");
        params.put("IsViewProfile", "false");
        params.put("ProfileID", String.valueOf(profileId));
        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, new NetworkListener() {
            @Override
            public void networkReqSuccessListener(String url, String urlwithouthost, String response) {
                try {
                    GetJSONResponseHelper.GetBasicProfileResponse basicProfile = new Gson().fromJson(response, GetJSONResponseHelper.GetBasicProfileResponse.class);
                    if (basicProfile != null && basicProfile.Status == 1) {
                        usernameView.setText(CTLangManager.getInstance().buildStyledTextAuto(basicProfile.FullName, false, false));
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("MessageFeedActivity requestBasicProfile error:", e, true);
                }
            }

            @Override
            public void networkReqErrorListener(String urlwithouthost, int errorcode) {
            }
        }).fetch("Request Basic Profile " + profileId, Request.Priority.IMMEDIATE, 1440L, true, false);
    }

    /** Shows the stored registration status in the crouton; a tap opens the request screen. */
    public final void showAccountStatus() {
        String status = VVPollApp.getRegReqStatus();
        if (status == null || status.length() == 0) {
            croutonView.setVisibility(View.GONE);
            return;
        }
        croutonText.setText(CTLangManager.getInstance().translate("Registration status: ") + status);
        croutonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CTNavigation.openRegRequest(MessageFeedActivity.this, "inbox");
            }
        });
        croutonView.setVisibility(View.VISIBLE);
    }

    public final void showProgressOverlay() {
        progressOverlay.setVisibility(View.VISIBLE);
    }

    public final void hideProgressOverlay() {
        progressOverlay.setVisibility(View.GONE);
    }
}
