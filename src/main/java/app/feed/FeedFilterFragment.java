package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelKt;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.miraren.AppDatabase;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.widget.CTViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import app.inbox.FeedDownloadRepository;
import app.inbox.MessageTypesFetchKt;
import app.viewmodel.FeedDownloadViewModel;

/**
 * Tab 0 of the main screen: the feed filter tabs, one page a message type (FeedPagerAdapter), loaded
 * from GetMessageTypes (MessageTypesResponseHandler); the "CT" page is added when other communities'
 * feeds exist (MessageListUpdater). Each tab shows its count of unread feeds.
 */
public class FeedFilterFragment extends Fragment {
    public TabLayout tabLayout;
    public CTViewPager viewPager;
    public View progressLayout;
    public ArrayList<GetJSONResponseHelper.MessageType> messageTypes = new ArrayList<>();
    public ArrayList<GetJSONResponseHelper.MessageType> savedMessageTypes;
    /** Index of the "CT" page once added; -1 before. */
    public int selectedTab = -1;
    public FeedPagerAdapter adapter;
    private HashMap<String, Integer> unreadCounts = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_filter, container, false);
        tabLayout = view.findViewById(R.id.tab_layout_feed_types);
        viewPager = view.findViewById(R.id.view_pager_feed_types);
        progressLayout = view.findViewById(R.id.layout_progress);
        adapter = new FeedPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabPageChangeListener(this, viewPager));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        FeedDownloadViewModel viewModel = getFeedViewModel();
        viewModel.repository.messageTypes.observe(getViewLifecycleOwner(), new ObserverOf(new MessageTypesResponseHandler(this)));
        viewModel.parseMessageTypesAvailability.observe(getViewLifecycleOwner(), new ObserverOf(new MessageListUpdater(this)));
        viewModel.updateFeedDataAvailability.observe(getViewLifecycleOwner(), new ObserverOf(new FeedDataObserver(this)));
        coroutines.CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, new MessageTypesLoad(viewModel.repository), 2);
        return view;
    }

    /** The activity's feed download view model (shared with the activity and its other tabs). */
    public FeedDownloadViewModel getFeedViewModel() {
        return new ViewModelProvider(requireActivity(), new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new FeedDownloadViewModel(new FeedDownloadRepository());
            }
        }).get(FeedDownloadViewModel.class);
    }

    /**
     * The feeds read after a download: held in the view model while the other communities' feeds are
     * checked ("UpdateFeedData"); FeedDataObserver then hands them to every page.
     */
    public void updateFeedData(ArrayList<com.miraren.model.json.Feed> feeds, boolean hasFeeds) {
        FeedDownloadViewModel viewModel = getFeedViewModel();
        viewModel.feeds.setValue(feeds);
        viewModel.hasFeeds.setValue(hasFeeds);
        coroutines.CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, new app.viewmodel.CheckOtherCommFeedsAvailabilityContinuation(viewModel, "UpdateFeedData", null), 3);
    }

    /** Shows one page a message type; the selected page stays where it was when it still exists. */
    public void updateMessageTypes(ArrayList<GetJSONResponseHelper.MessageType> types) {
        // The community's own feeds ("Main") and the important ones lead the server's types.
        if (types.isEmpty() || !"Main".equalsIgnoreCase(types.get(0).type)) {
            types = new ArrayList<>(types);
            types.add(0, newType("important"));
            types.add(0, newType("Main"));
        }
        messageTypes = new ArrayList<>(types);
        int current = viewPager.getCurrentItem();
        adapter.messageTypes.clear();
        adapter.messageTypes.addAll(types);
        adapter.notifyDataSetChanged();
        if (current < types.size()) {
            viewPager.setCurrentItem(current, false);
        }
        setupTabIcons();
        setUnreadCount();
    }

    private static GetJSONResponseHelper.MessageType newType(String type) {
        GetJSONResponseHelper.MessageType messageType = new GetJSONResponseHelper().new MessageType();
        messageType.type = type;
        messageType.typeNative = type;
        return messageType;
    }

    /**
     * The "Main" and "important" tabs carry an icon in place of a title (FeedPagerAdapter gives them
     * none); their type's name is what the tab reads as.
     */
    public void setupTabIcons() {
        for (int i = 0; i < adapter.getCount() && i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            String type = adapter.messageTypes.get(i).type;
            if ("Main".equalsIgnoreCase(type)) {
                tab.setIcon(android.R.drawable.ic_menu_agenda);
            } else if ("important".equalsIgnoreCase(type)) {
                tab.setIcon(android.R.drawable.btn_star_big_on);
            }
            if (tab.getText() == null) tab.setContentDescription(com.miraren.translation.CTLangManager.getInstance().translate(type));
        }
    }

    /** Reads the unread feed counts by type (off the main thread), then shows them on the tabs. */
    public void setUnreadCount() {
        AppExecutors.getInstance().ioExecutor.execute(() -> {
            HashMap<String, Integer> counts = AppDatabase.getInstance().getUnreadFeedCountsByType();
            AppExecutors.getInstance().mainExecutor.execute(() -> {
                unreadCounts = counts;
                if (tabLayout != null) {
                    updateUnreadCountWithTabs(tabLayout.getSelectedTabPosition());
                }
            });
        });
    }

    /** A badge with the unread count on each type's tab but the one in view. */
    public void updateUnreadCountWithTabs(int position) {
        for (int i = 0; i < adapter.getCount() && i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            Integer count = unreadCounts.get(adapter.messageTypes.get(i).type);
            if (i != position && count != null && count > 0) {
                BadgeDrawable badge = tab.getOrCreateBadge();
                badge.setNumber(count);
            } else {
                tab.removeBadge();
            }
        }
    }

    /**
     * The page at position reads its feeds again when asked to refresh; the other communities' and
     * the important page read them too when chosen (PageChangeListener) while still empty.
     */
    public void loadContent(int position, boolean refresh) {
        Fragment fragment = adapter.getFragment(position);
        if (refresh && fragment instanceof AllFeedsFragment) {
            ((AllFeedsFragment) fragment).resetState();
        } else if (fragment instanceof OtherCommFeedsFragment && (refresh || ((OtherCommFeedsFragment) fragment).feeds.isEmpty())) {
            ((OtherCommFeedsFragment) fragment).updateFeeds(true);
        } else if (fragment instanceof ImportantFeedsFragment && (refresh || ((ImportantFeedsFragment) fragment).feeds.isEmpty())) {
            ((ImportantFeedsFragment) fragment).loadFeeds(true);
        }
    }

    public Fragment getCurrentFragment() {
        return viewPager == null ? null : adapter.getFragment(viewPager.getCurrentItem());
    }

    public void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    public void refreshCurrentFeed() {
        loadContent(viewPager.getCurrentItem(), true);
    }

    public void setSelectedTabIcon(TabLayout.Tab tab) {
        if (tab.getIcon() != null) {
            tab.getIcon().setAlpha(255);
        }
    }

    public void setUnSelectedTabIcon(TabLayout.Tab tab) {
        if (tab.getIcon() != null) {
            tab.getIcon().setAlpha(150);
        }
    }

    /** A tab change stops the video of the page left (the pages' players release themselves when hidden). */
    public static void stopVideos(FeedFilterFragment fragment, boolean selected) {
        Fragment current = fragment.getCurrentFragment();
        if (!selected && current instanceof BaseFeedFragment) {
            ((BaseFeedFragment) current).releasePlayer();
        }
    }

    /** Hands a LiveData value to a first-commit Function1 observer. */
    static final class ObserverOf implements Observer<Object> {
        private final kotlin.jvm.functions.Function1 handler;

        ObserverOf(kotlin.jvm.functions.Function1 handler) {
            this.handler = handler;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onChanged(Object value) {
            if (value != null) {
                handler.invoke(value);
            }
        }
    }
}
