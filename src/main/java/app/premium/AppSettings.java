package app.premium;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.inbox.MessageFeedActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.inbox.ChatRepository;
import app.viewmodel.FetchPremiumMatrimonyListCoroutine;
import app.viewmodel.InboxDataViewModel;
import app.viewmodel.MatrimonyViewModel;
import coroutines.CoroutineLauncher;

/**
 * The matrimony tab (tab 1 of MessageFeedActivity): a pager of the pages MatFragmentAdapter builds
 * from loadTabNames(), in this order: "Personal", "Chat", "Premium", then the search page. The
 * constants are those page positions; callers pass them as the inner tab to select. A page's data is
 * loaded when the page is selected (PageChangeListener) or the tab is selected (loadContent).
 */
public final class AppSettings extends Fragment {
    /** Told when the main screen selects the matrimony tab; false: no page was chosen in it yet. */
    public interface TabSelectionListener {
        void notifyTabSelected(boolean pageChosen);
    }

    /** "My Personal Activity": the Personal page. */
    public static final int PERSONAL_ACTIVITY = 0;
    /** "Premium Candidates": the Premium page. */
    public static final int PREMIUM_CANDIDATES = 2;
    /** The search page, which holds the age-wise search row. */
    public static int ageWiseSearch = 3;
    /** The page the "matrimony" command opens: the matrimony search page. */
    public static int matrimonyTabId = 3;
    /** The page the tab shows when it is selected and no page was chosen. */
    public static final int DEFAULT_TAB = 3;
    /** Set by the main screen's sign-in result (AuthResultHandler). */
    public static int authFlag;
    public static int authMode;

    /** The tab's page pager. */
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /** True once a page was selected in the pager. */
    public boolean pageSelected;
    /** True once the shown page's data was asked for. */
    public boolean loaded;
    public TabSelectionListener inboxListener;
    /** The chat list's view model, shared through the activity. */
    public final kotlin.Lazy<ViewModel> viewModelData = kotlin.LazyKt.lazy(() ->
            new ViewModelProvider(requireActivity(), new ViewModelProvider.Factory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    return (T) new InboxDataViewModel(new ChatRepository());
                }
            }).get(InboxDataViewModel.class));

    public AppSettings() {
    }

    /** The pages of the tab, in order. */
    public static ArrayList<String> loadTabNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("Personal");
        names.add("Chat");
        names.add("Premium");
        names.add("Search");
        return names;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matrimony_tab, container, false);
        tabLayout = view.findViewById(R.id.mat_tab_layout);
        viewPager = view.findViewById(R.id.mat_view_pager);
        MatFragmentAdapter adapter = new MatFragmentAdapter(getChildFragmentManager());
        adapter.tabNames.addAll(loadTabNames());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        inboxListener = pageChosen -> pageSelected = pageChosen;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The main screen opened on this tab shows the inner tab it was asked for.
        int first = DEFAULT_TAB;
        if (getActivity() instanceof MessageFeedActivity) {
            MessageFeedActivity host = (MessageFeedActivity) getActivity();
            if (host.viewPager != null && host.viewPager.getCurrentItem() == 1) first = host.selectedInnerTab;
        }
        loadTab(first, false, false);
        if (!loaded) {
            loadContent(buildRequest());
        }
    }

    /** Shows a page; pageChosen keeps it when the tab is selected again. */
    public void selectTab(int position, boolean smoothScroll, boolean pageChosen) {
        if (viewPager == null) return;
        viewPager.setCurrentItem(position, smoothScroll);
        pageSelected = pageChosen;
    }

    /** Shows the given page unless a page was chosen in the tab already. */
    public void loadTab(int position, boolean smoothScroll, boolean pageChosen) {
        if (!pageSelected) {
            selectTab(position, smoothScroll, pageChosen);
        }
    }

    /** The name of the page at a position. */
    public String tabName(int position) {
        MatFragmentAdapter adapter = (MatFragmentAdapter) viewPager.getAdapter();
        return adapter.tabNames.get(position);
    }

    /** The name of the page shown now. */
    public String buildRequest() {
        return tabName(viewPager.getCurrentItem());
    }

    /**
     * Asks for the data of the named page: the premium options (PremiumMatFragment.loadData), the
     * personal counts (PersonalFragment.loadCounts) or the premium list of the search page; the chat
     * list loads itself when it is shown. A page the pager has not made yet is loaded once it is.
     */
    public void loadContent(String tabName) {
        loaded = true;
        Fragment page = pageFragment(tabName);
        if (page == null) {
            viewPager.post(() -> {
                Fragment made = pageFragment(tabName);
                if (made != null) loadPage(made);
            });
            return;
        }
        loadPage(page);
    }

    private Fragment pageFragment(String tabName) {
        MatFragmentAdapter adapter = (MatFragmentAdapter) viewPager.getAdapter();
        WeakReference<Fragment> ref = adapter.fragmentRefs.get(adapter.tabNames.indexOf(tabName));
        return ref != null ? ref.get() : null;
    }

    private void loadPage(Fragment page) {
        try {
            if (page instanceof PremiumMatFragment) {
                ((PremiumMatFragment) page).loadData();
            } else if (page instanceof PersonalFragment) {
                ((PersonalFragment) page).loadCounts();
            } else if (page instanceof SearchMatFragment) {
                MatrimonyViewModel viewModel = ((SearchMatFragment) page).searchViewModel.getValue();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null,
                        (scope, continuation) -> new FetchPremiumMatrimonyListCoroutine(viewModel).run(continuation), 3);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("MatrimonyTabFragment loadContent error :", ex, true);
        }
    }
}
