/*
 * Tab listener for the message-feed screen that keeps the view pager in step with tab taps and
 * prepares each tab's content. For a registered user, position 3 does not switch pages: it
 * re-points the tab bar at the current page later and opens the send-message screen. Position 1
 * refreshes tab names, reloads content and counts unread chats in the matrimony fragment. Position
 * 0 triggers a feed refresh or hides the crouton view. Leaving tab 1 re-enables screenshots, and
 * leaving tab 0 or 2 posts an event that stops video.
 */
package app.feed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.auth.callbacks.RegInfoFragment;
import app.auth.callbacks.RegRequestFragment;
import coroutines.CoroutineLauncher;
import app.profiles.ChatApiUrlResolver;
import app.premium.AppSettings;
import app.premium.MatFragmentAdapter;
import app.viewmodel.FetchUnreadChatsCountForTabSelectionContinuationKt;
import app.viewmodel.InboxDataViewModel;
import com.miraren.VVPollApp;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.inbox.MessageFeedActivity;
import com.google.android.material.tabs.TabLayout;

public final class MessageFeedTabListener implements TabLayout.OnTabSelectedListener {
        public final MessageFeedActivity activity;

        public MessageFeedTabListener(MessageFeedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View croutonView;
            int selectPosition;

            // For unregistered users, tab 3 falls through: the pager moves to page 3 and
            // selectedTab becomes -1.
            if (tab.getPosition() == 3 &&
                    VVPollApp.instance.getSessionPrefs().isRegistered()) {

                // The page still shown is captured before any switch so the tab bar can be pointed
                // back at it; with no pager it falls back to 0.
                selectPosition =
                        activity.viewPager != null
                                ? activity.viewPager.getCurrentItem()
                                : 0;

                croutonView = activity.tabLayout;
                if (croutonView != null) {
                    // Posted rather than run now, so the reselection happens after this selection
                    // callback returns.
                    croutonView.post(new SelectTabRunnable(activity, selectPosition));
                }

                CTNavigation.openSendMessage(activity, null, "MessageFeedActivity");
                return;
            }

            if (activity.viewPager != null) {
                activity.viewPager.setCurrentItem(tab.getPosition());
            }

            if (tab.getPosition() == 1) {

                // Tab 1 sets selectedTab to 3, while tab 0 and all other tabs set it to -1.
                activity.selectedTab = 3;
                ActivityLogger.logEvent("MessageFeedActivity", "Tab Layout", "Matrimony Tab");

                Fragment fragment = activity.getFragmentAt(1);

                if (fragment instanceof AppSettings) {

                    AppSettings tabFragment = (AppSettings) fragment;

                    if (tabFragment.getView() != null && tabFragment.inboxListener != null) {
                        tabFragment.inboxListener.notifyTabSelected(false);
                    }

                    ViewPager vp = tabFragment.viewPager;
                    PagerAdapter adapter =
                            vp != null ? vp.getAdapter() : null;

                    MatFragmentAdapter matFragmentAdapter =
                            adapter instanceof MatFragmentAdapter
                                    ? (MatFragmentAdapter) adapter
                                    : null;

                    if (matFragmentAdapter != null) {
                        java.util.ArrayList<String> updatedTabNames =
                                AppSettings.loadTabNames();
                        // The names are replaced in place in the adapter's own list before the
                        // change is announced.
                        matFragmentAdapter.tabNames.clear();
                        matFragmentAdapter.tabNames.addAll(updatedTabNames);
                        matFragmentAdapter.notifyDataSetChanged();
                    }

                    // loaded is reset before loadTab, so the check below reads only what loadTab
                    // itself set. It is reset again afterwards, so the next selection also starts
                    // from false.
                    tabFragment.loaded = false;
                    tabFragment.loadTab(AppSettings.DEFAULT_TAB, false, false);

                    // Lazily create the shared provider
                    if (ChatApiUrlResolver.instance == null) {
                        // The second null test inside the lock stops two threads that both saw
                        // null from each creating an instance.
                        synchronized (ChatApiUrlResolver.class) {
                            if (ChatApiUrlResolver.instance == null) {
                                ChatApiUrlResolver.instance = new ChatApiUrlResolver();
                            }
                        }
                    }
                    ChatApiUrlResolver urlProvider = ChatApiUrlResolver.instance;

                    // Unread chats are fetched only once the resolver reports itself loaded. The
                    // coroutine runs in the view model's scope, so it is cancelled when that view
                    // model is cleared.
                    if(urlProvider != null && urlProvider.loaded) {
                        InboxDataViewModel viewModel =
                                (InboxDataViewModel) tabFragment.viewModelData.getValue();

                        CoroutineLauncher.launch(
                                ViewModelKt.getViewModelScope(viewModel),
                                null,
                                (scope, continuation) -> FetchUnreadChatsCountForTabSelectionContinuationKt.fetchUnreadChatsCountForTabSelection(viewModel, continuation),
                                3
                        );
                    }

                    if (!tabFragment.loaded) {
                        try {
                            // A load failure is logged and does not stop the rest of the selection
                            // handling.
                            tabFragment.loadContent(tabFragment.buildRequest());
                        } catch (Exception ex) {
                            ActivityLogger.logErrorReport(
                                    "MatrimonyTabFragment loadContent error :",
                                    ex,
                                    true);
                        }
                    }

                    tabFragment.loaded = false;
                }

            } else if (tab.getPosition() == 0) {

                activity.selectedTab = -1;

                Fragment fragment = activity.getFragmentAt(0);

                if (fragment instanceof FeedFilterFragment) {

                    // The auto-refresh flag is set before refreshFeedIfNeeded is called, so that
                    // call sees it set.
                    VVPollApp.setAutoRefreshFeed(true);
                    activity.refreshFeedIfNeeded();

                } else if (fragment instanceof RegInfoFragment ||
                        fragment instanceof RegRequestFragment) {

                    croutonView = activity.croutonView;
                    croutonView.setVisibility(View.GONE);
                }

            } else {
                activity.selectedTab = -1;
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab.getPosition() == 1) {
                AppUtils.enableScreenshot(activity);
            }

            if (tab.getPosition() == 0 ||
                    tab.getPosition() == 2) {

                try {
                    // Sent through the default EventBus; a failure to post is logged and does not
                    // stop the tab change.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleState(false));
                } catch (java.lang.Exception ex) {
                    ActivityLogger.logErrorReport(
                            "MessageFeedActivity stopVideoOnTabChange error :", ex, true);
                }
            }
        }
    }
