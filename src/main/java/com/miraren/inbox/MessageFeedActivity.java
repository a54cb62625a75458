package com.miraren.inbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.miraren.profile.ProfileFlowCallback;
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
import app.feed.AlarmScheduler;
import app.feed.AppExecutors;
import app.feed.AppUpdateChecker;
import app.viewmodel.UserViewModel;
import androidx.lifecycle.ViewModelKt;
import app.feed.SupplierFactory;
import app.chat.ui.ListCallback;
import app.inbox.ChatRepository;
import app.inbox.ApiConfigLoader;
import app.inbox.IsNewInstallCheckKt;
import app.feed.MessageFeedConfigCallback;
import app.inbox.NewMessageStatusContinuationKt;
import app.inbox.TopChatMessagesFetchKt;
import com.miraren.preference.CTPrefManager;
import app.viewmodel.InboxDataViewModel;
import com.miraren.chat.model.json.ChatMessage;
import coroutines.CoroutineLauncher;
import app.viewmodel.UserViewModelFactory;
import com.miraren.inbox.model.DefaultContentResolverProvider;
import com.miraren.inbox.model.DeviceInfoProvider;
import com.miraren.inbox.repository.UserRepository;
import app.feed.BaseFeedFragment;
import app.feed.FeedFilterFragment;
import app.feed.FeedView;
import app.feed.FeedCallbacks;
import app.feed.FeedActionCallback;
import app.feed.MyFeedsFragment;
import app.feed.SelectTabRunnable;
import app.feed.MessageFeedPageChangeListener;
import app.premium.AppSettings;
import com.miraren.widget.CTViewPager;
import app.feed.LoadFeedsRunnable;
import app.feed.MessageFeedAdapter;
import app.feed.MessageFeedTabListener;
import app.feed2.FeedComposer;
import app.inbox.BannerRepository;
import app.inbox.FeedDownloadRepository;
import app.auth.callbacks.MessageFeedActivity_PromotionsDownloadHandler;
import app.viewmodel.BannerViewModel;
import app.viewmodel.FeedDownloadViewModel;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.NetworkListener;

/**
 * The main screen: a pager of four pages under the bottom tabs: the feeds (0, FeedFilterFragment:
 * one inner tab a message type), matrimony (1, AppSettings), my feeds (2) and new message (3, NewMessageFragment: a guest's login prompt).
 * Feeds are downloaded from the server on start and on refresh into the CTMsgFeed table, which the
 * pages read; the registration status is asked on start and its answer handled by
 * ResponseDispatchAction.
 */
public class MessageFeedActivity extends CTDrawerActivity implements FeedView, FeedCallbacks {

    public static final int DEFAULT_POSITION = 0;
    public static final int CONSTANT_DEFAULT = 0;

    public MessageFeedActivity activity;
    public View croutonView;
    public TextView croutonText;
    public TabLayout tabLayout;
    /** The pages of the bottom tabs. */
    public CTViewPager viewPager;
    public MainPagerAdapter pagerAdapter;
    /** Set while the crouton offers a refresh (RefreshOnClickListener). */
    public boolean refreshEnabled;
    public View progressOverlay;
    /** Scroll-to-top button: shown while scrolling up past the fifth row, hidden once used. */
    public FloatingActionButton scrollTopButton;
    /** Rows read from the database by LoadFeedsRunnable; updateFeedData has the pages read them again. */
    public ArrayList<Feed> feedList = new ArrayList<>();
    public boolean feedLoaded;
    /** Message type the list is limited to; null shows every type. */
    public String selectedFeedType;
    /**
     * Banner view model of the feed's scroll-banner rows, shared by the screen's tabs; made on first
     * use, kept by the activity's ViewModelStore.
     */
    public final kotlin.Lazy<ViewModel> bannerViewModel = kotlin.LazyKt.lazy(() ->
            new ViewModelProvider(this, new app.feed.ActivityViewModelFactory(this).invoke()).get(BannerViewModel.class));
    /** The banners' repository behind bannerViewModel (ActivityViewModelFactory). */
    public final BannerRepository bannerRepo = new BannerRepository();
    /** The inbox's chat and config repository, behind the screen's InboxDataViewModel (SupplierFactory). */
    public final ChatRepository apiRepository = new ChatRepository();
    /** The matrimony tab's repository, shared by its pages' view models (RepositoryFactory). */
    public final CTMatrimonyAPIRepository matrimonyRepository = new CTMatrimonyAPIRepository();
    public int selectedTab = -1;
    public int selectedInnerTab;
    /** The inbox notification this screen was opened from; 0 when none (AlbumBackgroundTask clears it). */
    public int notificationId;
    /** The storage cleaner's state (the repository of storageCleanViewModel). */
    public final app.inbox.UnreadState repository = new app.inbox.UnreadState();
    /** The feed download's repository behind getFeedListViewModel (ListViewModelFactory). */
    public final FeedDownloadRepository feedDownloadRepo = new FeedDownloadRepository();
    /** The state of the view model that deletes feeds from the table (AdapterFactory's SyncViewModel). */
    public final app.inbox.GameLiveListener syncState = new app.inbox.GameLiveListener();
    /** Set once the member's basic profile has come back (BasicProfileObserver). */
    public boolean profileLoaded;
    /** The storage cleaner, made on first use with MessageFeedViewModelSupplier's factory. */
    public final kotlin.Lazy<ViewModel> storageCleanViewModel = kotlin.LazyKt.lazy(() -> new ViewModelProvider(this,
            (ViewModelProvider.Factory) new app.feed.MessageFeedViewModelSupplier(this).invoke()).get(app.viewmodel.StorageCleanViewModel.class));
    /** Cleans the storage the storage screen asks for (PruneCacheTask's broadcast, extra IsCacheDir). */
    public final android.content.BroadcastReceiver pruneCacheReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            app.viewmodel.StorageCleanViewModel cleaner = (app.viewmodel.StorageCleanViewModel) storageCleanViewModel.getValue();
            app.viewmodel.StartCleaningTask task = new app.viewmodel.StartCleaningTask(cleaner, intent.getBooleanExtra("IsCacheDir", false));
            coroutines.CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(cleaner), null, (scope, continuation) -> task.run(continuation), 3);
        }
    };
    /** Reloads the screen for the reload broadcast (AppUtils.sendReloadBroadcast, LanguageSaveTask, Settings' Logout) with reloadAllViews. */
    public final android.content.BroadcastReceiver reloadReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            if (intent.getBooleanExtra("reloadAllViews", false)) recreate();
        }
    };
    /** The sign-in's broadcast (LoginStepperMultiCallback, extra loadTopChats): the screen is made again for the member, and its refreshChatState loads the top chats (getTopChatMessages) once the time is reset. */
    public final android.content.BroadcastReceiver topChatsReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            new CTPrefManager().setPref(0L, "lastGetTopChatMessagesRun");
            recreate();
        }
    };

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
        // The member view model the pages share (MyFeedsFragment asks the activity's store for it).
        new ViewModelProvider(this, new UserViewModelFactory(new UserRepository(new DeviceInfoProvider(getApplicationContext()),
                new DefaultContentResolverProvider(getApplicationContext())))).get(UserViewModel.class);
        setContentView(R.layout.activity_message_feed);
        activity = this;
        setToolbarTitle(CTLangManager.getInstance().getLanguage().equalsIgnoreCase("ENG") ? VVPollApp.getCommName() : VVPollApp.getCommNativeName());

        croutonView = findViewById(R.id.crouton_view);
        croutonText = findViewById(R.id.crouton_text);
        croutonView.setOnClickListener(new app.feed.RefreshOnClickListener(this));
        progressOverlay = findViewById(R.id.progress_overlay);
        viewPager = findViewById(R.id.view_pager_main);
        tabLayout = findViewById(R.id.tab_layout);
        scrollTopButton = findViewById(R.id.fab_scroll_top);
        scrollTopButton.setOnClickListener(new TabOrFabClickListener(this, 1));
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.pagingEnabled = false;
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new MessageFeedPageChangeListener(this));
        // Top and scroll banners come down when the server has newer ones; once the download has
        // run, the scroll banner groups are loaded again and the feeds downloaded
        // (MessageFeedActivity_PromotionsDownloadHandler).
        BannerViewModel banners = (BannerViewModel) bannerViewModel.getValue();
        MessageFeedActivity_PromotionsDownloadHandler promotionsHandler = new MessageFeedActivity_PromotionsDownloadHandler(this);
        banners.getRepository().getPromotionsRefresh().observe(this, promotionsHandler::invoke);
        banners.downloadTopBanner();
        // The groups are loaded again once the UI config has come with their grouping (ChatRepository.loadUiConfig's chat
        // status): on the first start after a sign-in it comes after the banner download has loaded them without it.
        getInboxViewModel().feedList.observe(this, loaded -> banners.refreshBanners());

        tabLayout.addTab(tabLayout.newTab().setText(CTLangManager.getInstance().translate("Feeds")));
        tabLayout.addTab(tabLayout.newTab().setText(CTLangManager.getInstance().translate("Matrimony")));
        tabLayout.addTab(tabLayout.newTab().setText(CTLangManager.getInstance().translate("My Feeds")));
        tabLayout.addTab(tabLayout.newTab().setText(CTLangManager.getInstance().translate("New Message")));
        tabLayout.addOnTabSelectedListener(new MessageFeedTabListener(this));

        // The unread chats the chat sync counts (ChatRepository.updateUnreadChatCount) show on the Matrimony tab.
        ListCallback unreadChats = new ListCallback(this, 1);
        getInboxViewModel().feedData.observe(this, unreadChats::invoke);
        // So does the count the Matrimony tab asks for when chosen (MessageFeedTabListener).
        app.chat.ui.ResultCallback tabUnreadChats = new app.chat.ui.ResultCallback(this, 1);
        getInboxViewModel().repository.getUnreadChatsCountLiveData().observe(this, value -> {
            Object unread = value.take();
            if (unread != null) {
                tabUnreadChats.invoke(unread);
            }
        });

        // A config reload that is due (CTReloadConfig: the RELOADCONFIG command, a new install) or an
        // empty config index loads the config from the server behind the overlay (isNewInstall,
        // ApiConfigLoader); its result comes back to MessageFeedConfigCallback. Checked before
        // AppUpdateChecker runs, which flags the reload for the next start.
        final InboxDataViewModel configViewModel = getInboxViewModel();
        MessageFeedConfigCallback configCallback = new MessageFeedConfigCallback(this);
        configViewModel.bannerData.observe(this, configCallback::invoke);
        configViewModel.repository.getBooleanLiveData().observe(this, reload -> {
            if (Boolean.TRUE.equals(reload)) {
                showProgressOverlay();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(configViewModel), null, (scope, continuation) ->
                        ApiConfigLoader.INSTANCE.loadConfig(configViewModel.repository, continuation), 3);
            }
        });
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(configViewModel), null, (scope, continuation) ->
                IsNewInstallCheckKt.isNewInstall(configViewModel.repository, continuation), 3);

        // The stored feeds show at once; the server is asked for new ones after the reg status.
        AppExecutors.getInstance().ioExecutor.execute(new LoadFeedsRunnable(true, this, DEFAULT_POSITION));
        requestRegStatus();
        requestUserActions();
        requestPremiumStatus();
        AppExecutors.getInstance().ioExecutor.execute(new AlarmScheduler(this));
        AppExecutors.getInstance().ioExecutor.execute(new AppUpdateChecker());
        // A feed the member deleted on the server goes from the list too (confirmDeleteMessage).
        getFeedListViewModel().deleteResponse.observe(this, response -> {
            if (response != null && response.Status == 1) deleteFeed(response.feedID);
        });
        getFeedListViewModel().deleteError.observe(this, code -> android.widget.Toast.makeText(this,
                CTLangManager.getInstance().translate("Message could not be deleted"), android.widget.Toast.LENGTH_SHORT).show());
        handleIntent(getIntent());
        // The cleaner's progress and result reach the member as notifications and a toast.
        androidx.core.app.NotificationManagerCompat notifications = androidx.core.app.NotificationManagerCompat.from(this);
        app.viewmodel.StorageCleanViewModel cleaner = (app.viewmodel.StorageCleanViewModel) storageCleanViewModel.getValue();
        cleaner.cleanStatus.observe(this, value -> new app.feed.FeedSelectionObserver(this, notifications).invoke(value));
        cleaner.cleanProgress.observe(this, value -> new app.feed.FileCleanupResultHandler(this, notifications).invoke(value));
        androidx.core.content.ContextCompat.registerReceiver(this, pruneCacheReceiver,
                new android.content.IntentFilter(com.miraren.AppConstants.PRUNE_CACHE_ACTION), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(this, reloadReceiver,
                new android.content.IntentFilter(com.miraren.AppConstants.RELOAD_ACTION), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(this, topChatsReceiver,
                new android.content.IntentFilter(com.miraren.AppConstants.ACTION_LOAD_TOP_CHATS), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** As the other drawer screens do, a return to the screen lets the drawer's next opening fill its header (DrawerToggleListener). */
    @Override
    protected void onResume() {
        super.onResume();
        loadingFlag = true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pruneCacheReceiver);
        unregisterReceiver(reloadReceiver);
        unregisterReceiver(topChatsReceiver);
        super.onDestroy();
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

    /** The page fragment of a bottom tab, once the pager made it. */
    public Fragment getFragmentAt(int position) {
        return pagerAdapter.getFragment(position);
    }

    /** Runs a callback on the page fragment of the tab in view. */
    public interface FragmentCallback {
        void onFragmentFound(Fragment fragment);
    }

    /** The bottom tabs' pages (MessageFeedTabListener and MessageFeedPageChangeListener move between them). */
    public static final class MainPagerAdapter extends FragmentPagerAdapter {
        private final SparseArray<Fragment> pages = new SparseArray<>();

        MainPagerAdapter(FragmentManager fm) {
            // the pages act when the pager tells them they are in view (setUserVisibleHint)
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FeedFilterFragment();
                case 1:
                    return new AppSettings();
                case 2:
                    return new MyFeedsFragment();
                default:
                    return new app.feed.NewMessageFragment();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages.put(position, fragment);
            return fragment;
        }

        public Fragment getFragment(int position) {
            return pages.get(position);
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
        selectTab(tab);
        Fragment page = getFragmentAt(0);
        if (tab == 0 && page instanceof FeedFilterFragment && ((FeedFilterFragment) page).tabLayout != null) {
            ((FeedFilterFragment) page).selectTab(feedTypeIndex);
        }
        if (scrollToTop) {
            scrollToTop();
        }
    }

    /** Shows only feeds of the given message type on the given tab. */
    public final void selectFeedType(int tab, String feedType, boolean refresh) {
        selectedFeedType = feedType;
        selectTab(tab);
        Fragment page = getFragmentAt(0);
        if (page instanceof FeedFilterFragment && ((FeedFilterFragment) page).messageTypes != null) {
            FeedFilterFragment filter = (FeedFilterFragment) page;
            for (int i = 0; i < filter.messageTypes.size(); i++) {
                if (filter.messageTypes.get(i).type.equalsIgnoreCase(feedType)) {
                    filter.selectTab(i);
                }
            }
        }
        if (refresh) {
            refreshFeeds();
        }
    }

    public final void scrollToTop() {
        Fragment page = getFragmentAt(viewPager.getCurrentItem());
        Fragment feeds = page instanceof FeedFilterFragment ? ((FeedFilterFragment) page).getCurrentFragment() : page;
        if (feeds instanceof BaseFeedFragment && ((BaseFeedFragment) feeds).getRecyclerView() != null) {
            ((BaseFeedFragment) feeds).getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * Runs the stored feeds not yet processed (their commands: recall, clear cache, reload config)
     * before the list is read again after a background download (run off the main thread).
     */
    /** A row menu's "Delete Message": asks first, then FeedActionCallback deletes it. */
    @Override
    public void onFeedAction(Feed feed) {
        app.dialog.AlertDialogHelper dialog = new app.dialog.AlertDialogHelper(this);
        dialog.listener = new FeedActionCallback(this, feed);
        dialog.showAlert(CTLangManager.getInstance().translate("Delete Message"),
                CTLangManager.getInstance().translate("Do you want to delete this message?"), "Delete", "Cancel", true, false);
    }

    /** A type tab's "Post <type> Message" row opens the composer with its type (CTDrawerActivity.sendMessage); a row's card carries no host action. */
    @Override
    public void onDataAction(Object obj) {
        if (obj instanceof GetJSONResponseHelper.MessageType) sendMessage((GetJSONResponseHelper.MessageType) obj, "MessageFeedActivity");
    }

    @Override
    public void onPositionAction(int pos) {
    }

    /** The member's own message is deleted on the server (UserFeedDelete), then from the list. */
    public final void confirmDeleteMessage(long messageId) {
        FeedDownloadViewModel viewModel = getFeedListViewModel();
        coroutines.CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), null,
                new app.viewmodel.DeleteUserFeedOnServerBlock(viewModel, messageId), 2);
    }

    /** The feed is marked deleted in the table (SyncViewModel, made with AdapterFactory) and the lists read again. */
    public final void deleteFeed(long messageId) {
        app.viewmodel.SyncViewModel messages = new ViewModelProvider(this, (ViewModelProvider.Factory) new app.feed.AdapterFactory(this).invoke()).get(app.viewmodel.SyncViewModel.class);
        AppExecutors.getInstance().ioExecutor.execute(() -> {
            messages.deleteFeed(messageId);
            new LoadFeedsRunnable(true, this, DEFAULT_POSITION).run();
        });
    }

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
        Fragment page = getFragmentAt(0);
        Fragment feeds = page instanceof FeedFilterFragment ? ((FeedFilterFragment) page).getCurrentFragment() : null;
        if (!(feeds instanceof BaseFeedFragment) || ((BaseFeedFragment) feeds).getRecyclerView() == null) return;
        final RecyclerView list = ((BaseFeedFragment) feeds).getRecyclerView();
        if (!(list.getAdapter() instanceof MessageFeedAdapter)) return;
        final MessageFeedAdapter adapter = (MessageFeedAdapter) list.getAdapter();
        AppExecutors.getInstance().ioExecutor.execute(() -> adapter.setGapItemsPositions(list));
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
        return new ViewModelProvider(this, new app.feed.ListViewModelFactory(this).invoke()).get(FeedDownloadViewModel.class);
    }

    /** Downloads new feeds from the server, runs their commands, then the pages read the table again. */
    public final void refreshFeeds() {
        final MessageFeedActivity feedActivity = this;
        AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new FeedApi().downloadFeedData("MessageFeedActivity");
                syncPendingFeeds();
                new LoadFeedsRunnable(true, feedActivity, DEFAULT_POSITION).run();
                // then the member's own feeds (GetMyFeed) and the unread counts
                AppExecutors.getInstance().mainExecutor.execute(() -> new ProfileFlowCallback(feedActivity, 2).invoke(null));
            }
        });
    }

    /**
     * Tab 0 chosen (MessageFeedTabListener): a pending auto refresh (CTAutoRefreshFeed) downloads the
     * feeds; the feed view model clears the flag.
     */
    public final void refreshFeedIfNeeded() {
        if (VVPollApp.getBooleanPref("CTAutoRefreshFeed")) {
            getFeedListViewModel().resetDownloadFeeds();
            refreshFeeds();
        }
    }

    /**
     * The feeds page in view reads the table again (after a download) and the tabs' unread counts
     * are counted again; DEFAULT_POSITION also moves the list to its top.
     */
    public final void updateFeedData(int position) {
        Fragment page = getFragmentAt(0);
        if (page instanceof FeedFilterFragment && ((FeedFilterFragment) page).viewPager != null) {
            FeedFilterFragment filter = (FeedFilterFragment) page;
            // the pages take the feeds lowest display order first (updateFeedsSuspend shows them reversed)
            ArrayList<Feed> feeds = new ArrayList<>(feedList);
            java.util.Collections.reverse(feeds);
            filter.updateFeedData(feeds, true);
            filter.setUnreadCount();
        }
        // My Feeds reads the member's own feeds again (its spinner stops when they are shown).
        if (getFragmentAt(2) instanceof MyFeedsFragment && ((MyFeedsFragment) getFragmentAt(2)).getView() != null) {
            AppExecutors.getInstance().ioExecutor.execute(new app.feed.MyFeedsLoadTask((MyFeedsFragment) getFragmentAt(2)));
        }
        if (position == DEFAULT_POSITION) {
            scrollToTop();
        }
    }

    /** The day's profile tasks (UserRepository.fetchUserActions): once stored, the feeds' user card and My Feeds' daily task rows are read again. */
    private void requestUserActions() {
        UserViewModel member = new ViewModelProvider(this).get(UserViewModel.class);
        member.getRepository().getProfileUpdateResult().observe(this, result -> {
            if (result.takeIfTag("Main") != null) {
                AppExecutors.getInstance().ioExecutor.execute(new LoadFeedsRunnable(true, this, DEFAULT_POSITION));
                if (getFragmentAt(2) instanceof app.feed.MyFeedsFragment && getFragmentAt(2).getView() != null) {
                    AppExecutors.getInstance().ioExecutor.execute(new app.feed.MyFeedsLoadTask((app.feed.MyFeedsFragment) getFragmentAt(2)));
                }
            }
        });
        member.loadUserActions();
    }

    /** The member view model the pages share (made in onCreate, kept by the activity's ViewModelStore). */
    public final UserViewModel getMessageViewModel() {
        return new ViewModelProvider(this).get(UserViewModel.class);
    }

    /** The family's premium status (GetIsPremiumFamily) goes to PremiumStatusHandler, which stores it and calls checkPermissions. */
    private void requestPremiumStatus() {
        UserViewModel member = getMessageViewModel();
        app.feed.PremiumStatusHandler premiumStatus = new app.feed.PremiumStatusHandler(this);
        member.getRepository().getPremiumFamilyResult().observe(this, result -> {
            Resource<GetJSONResponseHelper.GetIsPremiumFamilyResponse> premium = result.take();
            if (premium != null && premium.status == Status.SUCCESS && premium.data != null) {
                premiumStatus.invoke(new com.miraren.auth.OneShotValue<>(premium.data.IsPremium, null));
            }
        });
        if (com.miraren.AppUtils.isMemberLoggedIn()) {
            member.fetchPremiumFamilyData();
        }
    }

    /**
     * "Relation Via Contacts" is a premium member's feature (RelationPathView): a premium family's member is asked
     * for the contacts permission, and once it is allowed MessageFeedActionListener fetches the relations.
     */
    public final void checkPermissions() {
        if (ConfigManager.getInstance().config.isPremiumFamilyMember) {
            new app.permissions.PermissionHelper(this, new app.feed.MessageFeedActionListener(this)).requestContacts();
        }
    }

    /** The relations of the member's contacts (GetRelationViaContacts), saved for the feeds' relation rows. */
    public final void fetchRelationViaContacts() {
        UserViewModel member = getMessageViewModel();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(member), null, (scope, continuation) ->
                app.viewmodel.FetchRelationViaContactsAndSaveContinuationKt.fetchRelationViaContactsAndSave(member, continuation), 3);
    }

    /**
     * Asks GetRegStatus through the member view model (UserRepository.getRegRequestStatus); the answer
     * goes to ResponseDispatchAction (which then loads feeds), and the feeds are downloaded.
     */
    public final void requestRegStatus() {
        final ResponseDispatchAction dispatch = new ResponseDispatchAction(this, 1);
        UserViewModel viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        viewModel.getRepository().getProfileEvent().observe(this, result -> {
            dispatch.invoke(result);
            refreshFeeds();
        });
        viewModel.getRegRequestStatus();
    }

    /**
     * Chat options depend on the registration just confirmed: the menu is built again and the chats
     * are synced (the UI config, then new messages and their delivery and read times, and the
     * conversations' latest messages once).
     */
    public final void refreshChatState() {
        invalidateOptionsMenu();
        final InboxDataViewModel inboxViewModel = getInboxViewModel();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(inboxViewModel), null, (scope, continuation) ->
                NewMessageStatusContinuationKt.getNewMessageAndStatusUpdates(inboxViewModel.repository, ChatMessage.Companion.getSTATUS_DELIVERED(), continuation), 3);
        // The conversations' latest messages are downloaded once after a new sign-in or community (the time is reset to 0 then).
        if ((Long) new CTPrefManager().getPref(0L, "lastGetTopChatMessagesRun") == 0L) {
            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(inboxViewModel), null, (scope, continuation) ->
                    TopChatMessagesFetchKt.getTopChatMessages(inboxViewModel.repository, continuation), 3);
        }
    }

    /** The member's unread chats, as a badge on the Matrimony tab; none shows no badge. */
    public final void updateMatChatCounts(int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab == null) {
            return;
        }
        if (count > 0) {
            tab.getOrCreateBadge().setNumber(count);
        } else {
            tab.removeBadge();
        }
    }

    /** The inbox view model of this screen, shared with the matrimony tab's chat list (kept by the activity's ViewModelStore). */
    public final InboxDataViewModel getInboxViewModel() {
        return new ViewModelProvider(this, (ViewModelProvider.Factory) new SupplierFactory(this).invoke()).get(InboxDataViewModel.class);
    }

    /**
     * Loads the member's basic profile through the drawer's profile view model, which hands it to
     * BasicProfileObserver (stored as the member's profile, photo on the My Feeds tab).
     */
    public final void requestBasicProfile(long profileId) {
        if (profileViewModel.basicProfileLiveData == null) {
            profileViewModel.basicProfileLiveData = new androidx.lifecycle.MutableLiveData<>();
            profileViewModel.basicProfileLiveData.observe(this, new app.feed.BasicProfileObserver(this));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("f", "GetBasicProfile");
        params.put("IsViewProfile", "false");
        params.put("ProfileID", String.valueOf(profileId));
        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, profileViewModel).fetch("Request Basic Profile " + profileId, Request.Priority.IMMEDIATE, 1440L, true, false);
    }

    /** The member's photo becomes the My Feeds tab's icon (ImageResultCallback sets it on the tab). */
    public final void setupProfileTab(String imageUrl) {
        android.widget.ImageView icon = new android.widget.ImageView(this);
        icon.setLayoutParams(new ViewGroup.LayoutParams(com.miraren.AppUtils.dpToPixels(28), com.miraren.AppUtils.dpToPixels(28)));
        new app.network.ImageLoader(this).load(imageUrl, new com.miraren.album.ImageResultCallback(icon, this, icon, 1));
    }

    /** Shows the stored registration status in the crouton, to a signed-in user only (logout leaves it stored); a tap opens the request screen (handleCroutonAction). */
    public final void showAccountStatus() {
        String status = VVPollApp.getRegReqStatus();
        if (status == null || status.length() == 0 || !VVPollApp.instance.getSessionPrefs().hasToken()) {
            croutonView.setVisibility(View.GONE);
            return;
        }
        croutonText.setText(CTLangManager.getInstance().translate("Registration status: ") + status);
        croutonView.setVisibility(View.VISIBLE);
    }

    /** A tap on the crouton when it offers no refresh (RefreshOnClickListener): it shows the registration status, so the request screen opens. */
    public final void handleCroutonAction(String from) {
        CTNavigation.openRegRequest(this, from);
    }

    // FeedView: the feed pages hand a pull to refresh to the screen, which downloads and has them read again.

    @Override
    public void requestFeeds(boolean force) {
        refreshFeeds();
    }

    /** A feed list's pull (its refresh listener) starts the fetch from the server. */
    @Override
    public void showProgress() {
        requestFeeds(true);
    }

    @Override
    public void hideProgress() {
        hideProgressOverlay();
    }

    @Override
    public void setLoadingMore(boolean value) {
    }

    @Override
    public void setRefreshing(boolean value) {
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public void showFeeds(ArrayList<Feed> feeds) {
        // feeds a page marked read: the tabs count their unread feeds again
        if (getFragmentAt(0) instanceof FeedFilterFragment && ((FeedFilterFragment) getFragmentAt(0)).viewPager != null) {
            ((FeedFilterFragment) getFragmentAt(0)).setUnreadCount();
        }
    }

    @Override
    public void showEmptyMessage() {
    }

    @Override
    public void updateItemState(int savePos, boolean availableAnswer) {
    }

    @Override
    public void showSearch(boolean show) {
    }

    public final void showProgressOverlay() {
        progressOverlay.setVisibility(View.VISIBLE);
    }

    public final void hideProgressOverlay() {
        progressOverlay.setVisibility(View.GONE);
    }

    /**
     * The config reload's result (MessageFeedConfigCallback): a communityID of 0 means the config
     * was not loaded; otherwise the stored feeds are read again, with the welcome message the
     * reload adds (ChatRepository.loadConfig).
     */
    public final void handleLoadResult(ChatRepository.ConfigResponse response) {
        hideProgressOverlay();
        if (response.getCommunityID() == 0) {
            showNoInternetDialog();
            return;
        }
        AppExecutors.getInstance().ioExecutor.execute(new LoadFeedsRunnable(true, this, DEFAULT_POSITION));
    }

    /** Try Again opens the screen again; Connect opens the Wi-Fi settings (ApiErrorDialogs type 12). */
    public final void showNoInternetDialog() {
        app.dialog.ApiErrorDialogs.showDialog(this, getString(R.string.no_internet), getString(R.string.check_internet),
                CTLangManager.getInstance().translate("Try Again"), CTLangManager.getInstance().translate("Connect"), 12, true);
    }
}
