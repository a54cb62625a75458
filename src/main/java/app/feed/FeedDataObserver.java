/*
 * Delivers a "more feeds" result from the feed view model to the pages of a FeedFilterFragment. On
 * success with data it may append a CT message type and tab and reselects the current tab. It then
 * gives each pager child the cached feeds or a reload, according to its fragment type. The
 * fragment's view model is the shared state: its feeds and hasFeeds values are read first and
 * cleared after the loop, so they must be set before the result arrives.
 */
package app.feed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.viewpager.widget.PagerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.viewmodel.BannerViewModel;
import app.viewmodel.DownloadIsMoreFeedsCoroutine;
import app.viewmodel.FeedDownloadViewModel;

import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.GetJSONResponseHelper.MessageType;

import app.data.Resource;

import java.util.ArrayList;

/**
 * Observes the "more feeds" result: adds the CT tab when needed and hands the
 * new feeds to every child fragment of the pager.
 */
public final class FeedDataObserver implements Function1<Resource<Boolean>, Unit> {
    /**
     * Host whose view model, pager, tab layout and type lists every step reads and changes.
     */
    public final FeedFilterFragment fragment;

    public FeedDataObserver(FeedFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Resource<Boolean> resource) {
        // Ordinal 0 carries data and ordinals 1 and 2 are ignored; any other status
        // throws NoWhenBranchMatchedException instead of returning Unit.
        int ordinal = resource.status.ordinal();        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) return Unit.INSTANCE;
            if (true) throw new kotlin.NoWhenBranchMatchedException();
            return null;
        } else {
            // The data says whether more feeds exist; null data ends the call with no change.
            Boolean hasMoreFeeds = (Boolean) resource.data;
            if (hasMoreFeeds == null) return Unit.INSTANCE;
            boolean hasMore = hasMoreFeeds;

            ArrayList<Feed> feeds = fragment.getFeedViewModel().feeds.getValue();
            Boolean hasFeedsVal = fragment.getFeedViewModel().hasFeeds.getValue();
            // A null hasFeeds value counts as false.
            boolean hasFeeds = hasFeedsVal != null ? hasFeedsVal : false;

            // Any exception below is logged, not thrown, and it also skips the reset of the
            // view-model values at the end.
            try {
                if (fragment.viewPager != null) {
                    PagerAdapter adapter = fragment.viewPager.getAdapter();
                    FeedPagerAdapter feedPagerAdapter = adapter instanceof FeedPagerAdapter ? (FeedPagerAdapter) adapter : null;
                    // Without a pager or a FeedPagerAdapter nothing runs, not even the reset.
                    if (feedPagerAdapter != null) {
                        // Add the CT tab when it is not there yet
                        if (fragment.selectedTab == -1 && hasMore) {
                            // CT is added only when no tab is chosen yet (-1) and more feeds
                            // exist. The pager's current types are copied before CT is appended to
                            // the fragment's own list.
                            ArrayList<MessageType> updatedList = new ArrayList(feedPagerAdapter.messageTypes);
                            ArrayList<MessageType> list = fragment.messageTypes;
                            if (list != null) {
                                MessageType item = new GetJSONResponseHelper().new MessageType();
                                item.type = "CT";
                                item.typeNative = "CT";
                                list.add(item);
                            }
                            // selectedTab becomes the last index of the fragment's list, which is
                            // CT's slot: with three types plus CT it is 3.
                            fragment.selectedTab = fragment.messageTypes != null ? fragment.messageTypes.size() - 1 : -1;
                            if (!updatedList.isEmpty()) {
                                int selPos = fragment.selectedTab;
                                // These early returns leave the children untouched and the
                                // view-model values still set.
                                if(fragment.messageTypes == null) return Unit.INSTANCE;
                                MessageType ctType = kotlin.collections.CollectionsKt.lastOrNull(fragment.messageTypes);
                                if (ctType == null) return Unit.INSTANCE;
                                // Inserts CT into the pager copy at that index; with pager types
                                // A, B, C and selPos 3 the copy becomes A, B, C, CT. A copy
                                // shorter than selPos makes add throw IndexOutOfBoundsException,
                                // which the catch logs.
                                updatedList.add(selPos, ctType);
                                fragment.updateMessageTypes(updatedList);
                                fragment.setUnreadCount();
                            }
                        }
                        // Reselects the tab layout's current tab, or tab 0 when there is no tab
                        // layout.
                        fragment.selectTab(fragment.tabLayout != null ? fragment.tabLayout.getSelectedTabPosition() : 0);

                        // Iterate child fragments
                        int count = feedPagerAdapter.getCount();
                        for (int index = 0; index < count; index++) {
                            Fragment childFragment = feedPagerAdapter.getFragment(index);

                            // The FeedTypeFragment exclusion sends those pages to their own branch
                            // below; this branch needs cached feeds and an attached activity.
                            if (childFragment instanceof AllFeedsFragment && !(childFragment instanceof FeedTypeFragment)) {
                                if (feeds != null) {
                                    AllFeedsFragment af = (AllFeedsFragment) childFragment;
                                    if (af.getActivity() != null) {
                                        // Banners refresh once per fragment; refreshRequested
                                        // keeps later deliveries from refreshing them again.
                                        if (!af.refreshRequested) {
                                            ((BannerViewModel) af.bannerViewModel.getValue()).refreshBanners();
                                            af.refreshRequested = true;
                                        }
                                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(af);
                                        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                                        // The feed update runs as UpdateFeedsSuspend on the IO
                                        // dispatcher, within the page's lifecycle scope.
                                        coroutines.CoroutineLauncher.launch(scope, kotlinx.coroutines.Dispatchers.getIO(),
                                                new UpdateFeedsSuspend(hasFeeds, feeds, af, null), 2);
                                    }
                                }
                            }
                            else if (childFragment instanceof OtherCommFeedsFragment) {
                                OtherCommFeedsFragment af = (OtherCommFeedsFragment) childFragment;
                                // The flag is stored even for a hidden or detached page, but only
                                // a visible, attached page updates now.
                                af.needsRefresh = hasFeeds;
                                if (af.getActivity() != null) {
                                    if (af.userVisible) {
                                        af.updateFeeds(hasFeeds);
                                    }
                                }
                            }
                            else if (childFragment instanceof ImportantFeedsFragment) {
                                ((ImportantFeedsFragment) childFragment).loadFeeds(hasFeeds);
                            }
                            else if (childFragment instanceof FeedTypeFragment) {
                                FeedTypeFragment af = (FeedTypeFragment) childFragment;
                                // Type pages keep the flag, and a visible one also starts
                                // DownloadIsMoreFeedsCoroutine for its feed type in its view-model
                                // scope.
                                af.feedRequested = hasFeeds;
                                if (af.userVisible) {
                                    FeedDownloadViewModel viewModel = (FeedDownloadViewModel) af.moreFeedViewModel.getValue();
                                    String feedType = af.getFeedType();
                                    coroutines.CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, new DownloadIsMoreFeedsCoroutine(viewModel, feedType, null), 3);
                                }
                            }
                        }

                        // Reset Global State
                        FeedDownloadViewModel feedViewModel = fragment.getFeedViewModel();
                        // Because feeds and hasFeeds are cleared after every page is served, a
                        // later run reads null feeds and false until new values are set.
                        feedViewModel.feeds.setValue(null);
                        feedViewModel.hasFeeds.setValue(false);
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("FeedFilterFragment updateFeedDataAfterObserver error :", e, true);
            }
        }
        return Unit.INSTANCE;
    }
}
