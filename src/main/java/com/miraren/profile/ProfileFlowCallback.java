package com.miraren.profile;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.ViewModelKt;
import app.feed.AppExecutors;
import app.feed.BaseFeedFragment;
import app.model.TypedValue2;
import app.permissions.PermissionHelper;
import app.data.Resource;
import app.inbox.DownloadMyFeedsCoroutine;
import app.viewmodel.FeedDownloadViewModel;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.EnterMobileFragment;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.Feed;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/** Callback handling family feed results, OTP state and feed update start, selected by type. */
public final class ProfileFlowCallback
        implements Function1 {

    public final int type;
    public final Object target;

    public ProfileFlowCallback(
            Object target,
            int type
    ) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object invoke(
            Object p
    ) {
        // Type 0 needs a FamilyFragment target and a OneShotValue holding a Resource. Type 1 needs
        // an EnterMobileFragment and a OneShotValue holding a Boolean. Any other type needs a
        // MessageFeedActivity and ignores p.
        switch (type) {
            case 0: {
                FamilyFragment variableA = (FamilyFragment) target;
                OneShotValue oneShot = (OneShotValue) p;
                // Only a value tagged "FAMILY_TAB" is taken. With no such value the call returns
                // Unit with no change.
                Resource resource = (Resource) oneShot.takeIfTag("FAMILY_TAB");
                if (resource != null) {
                    // Ordinal 0 shows the loaded feeds, 1 removes the -5 and -6 items, and 2
                    // inserts a -5 item. Any other ordinal throws NoWhenBranchMatchedException.
                    switch (resource.status.ordinal()) {
                        case 0: {
                            ArrayList<Feed> data = (ArrayList<Feed>) resource.data;
                            // A null payload becomes an empty list, so feeds is never null after
                            // this.
                            variableA.feeds = data != null ? data : new ArrayList<>();
                            boolean contactsGranted = false;
                            // Contacts permission is only checked for a logged-in member. When
                            // logged out, the flow always takes the clear-targeting path below.
                            if (AppUtils.isMemberLoggedIn()) {
                                boolean contactsPermissions = new PermissionHelper(variableA.requireContext()).hasContactsPermissions();
                                contactsGranted = contactsPermissions;
                            }
                            if (contactsGranted) {
                                try {
                                    ArrayList<Feed> feeds = variableA.feeds;
                                    if (feeds != null) {
                                        // The value passed here only sets the copy's initial
                                        // capacity. The copy holds the same Feed objects as feeds,
                                        // in a separate list.
                                        ArrayList<Feed> feedList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(feeds, 10));
                                        int size = feeds.size();
                                        for (int index = 0; index < size; index++) {
                                            feedList.add(feeds.get(index));
                                        }
                                        List personalFeeds = BaseFeedFragment.collectRelativeProfileIds(feedList);
                                        // When personal feeds exist, the contacts loader takes
                                        // over and the adapter is not updated here. Otherwise the
                                        // adapter gets the feeds and both updates run at once.
                                        if (!personalFeeds.isEmpty()) {
                                            variableA.getProfileViewModel().fetchMatchedProfileTargeting("FamilyPersonalFeeds", "Family Personal Feeds", personalFeeds);
                                        } else {
                                            if (variableA.familyAdapter != null) {
                                                FamilyFeedAdapter familyFeedAdapter = variableA.familyAdapter;
                                                ArrayList<Feed> arrayList = variableA.feeds;
                                                familyFeedAdapter.setFeedItems(arrayList != null ? arrayList : new ArrayList<>());
                                            }
                                            variableA.updateFeeds(variableA.feeds);
                                            variableA.getWishStatus();
                                        }
                                    }
                                } catch (Exception ex) {
                                    // On any failure the same adapter, updateFeeds and
                                    // checkWishStatus steps still run, so the feeds are shown
                                    // anyway.
                                    ActivityLogger.logErrorReport("FamilyFragment loadRelativeContactsForFeeds error:", ex, true);
                                    if (variableA.familyAdapter != null) {
                                        FamilyFeedAdapter familyFeedAdapter = variableA.familyAdapter;
                                        ArrayList<Feed> arrayList = variableA.feeds;
                                        familyFeedAdapter.setFeedItems(arrayList != null ? arrayList : new ArrayList<>());
                                    }
                                    variableA.updateFeeds(variableA.feeds);
                                    variableA.getWishStatus();
                                }
                                // This break keeps the permission path from falling into the
                                // clear-targeting path.
                                break;
                            }
                            ArrayList<Feed> iterable = variableA.feeds;
                            ArrayList<Feed> arrayList2;
                            if (iterable != null) {
                                arrayList2 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                                int size = iterable.size();
                                for (int index = 0; index < size; index++) {
                                    arrayList2.add(iterable.get(index));
                                }
                            } else {
                                arrayList2 = new ArrayList<>();
                            }
                            // arrayList2 holds the same Feed objects as feeds, in a separate list.
                            // The adapter below is given variableA.feeds.
                            BaseFeedFragment.clearPersonalTargeting(arrayList2);
                            if (variableA.familyAdapter != null) {
                                FamilyFeedAdapter familyFeedAdapter = variableA.familyAdapter;
                                ArrayList<Feed> arrayList = variableA.feeds;
                                familyFeedAdapter.setFeedItems(arrayList != null ? arrayList : new ArrayList<>());
                            }
                            variableA.updateFeeds(variableA.feeds);
                            variableA.getWishStatus();
                            break;
                        }
                        case 1: {
                            FamilyFeedAdapter familyFeedAdapter2 = variableA.familyAdapter;
                            if (familyFeedAdapter2 != null) {
                                ArrayList arrayList3 = familyFeedAdapter2.items;
                                // Remove the loading item (-5), then the error item (-6)
                                int size = arrayList3.size();
                                int i2 = -1;
                                for (int index = 0; index < size; index++) {
                                    if (((TypedValue2) arrayList3.get(index)).type == -5) {
                                        i2 = index;
                                        break;
                                    }
                                }
                                if (i2 >= 0) {
                                    arrayList3.remove(i2);
                                    familyFeedAdapter2.notifyItemRemoved(i2);
                                }
                                // Only the first match of each type is removed. The -6 search runs
                                // on the list already shortened by the -5 removal, e.g. -5 at 2
                                // and -6 at 4 leaves the -6 found at 3.
                                int size2 = arrayList3.size();
                                int i4 = -1;
                                for (int index = 0; index < size2; index++) {
                                    if (((TypedValue2) arrayList3.get(index)).type == -6) {
                                        i4 = index;
                                        break;
                                    }
                                }
                                if (i4 >= 0) {
                                    arrayList3.remove(i4);
                                    familyFeedAdapter2.notifyItemRemoved(i4);
                                }
                            }
                            break;
                        }
                        case 2: {
                            FamilyFeedAdapter familyFeedAdapter3 = variableA.familyAdapter;
                            if (familyFeedAdapter3 != null) {
                                ArrayList arrayList4 = familyFeedAdapter3.items;
                                // Inserts only when feedStart is 0 or more and no -5 item exists
                                // yet, so repeated status-2 events add at most one. feedStart must
                                // not exceed the list size, or add throws. Example: feedStart 1
                                // with [A, B] gives [A, -5, B].
                                if (familyFeedAdapter3.feedStart >= 0) {
                                    if (!arrayList4.isEmpty()) {
                                        int size3 = arrayList4.size();
                                        for (int i5 = 0; i5 < size3; i5++) {
                                            TypedValue2 typedValue3 = (TypedValue2) arrayList4.get(i5);
                                            if (typedValue3.type == -5) {
                                                return Unit.INSTANCE;
                                            }
                                        }
                                    }
                                    arrayList4.add(familyFeedAdapter3.feedStart, new TypedValue2(-5, null));
                                    familyFeedAdapter3.notifyItemInserted(familyFeedAdapter3.feedStart);
                                }
                            }
                            break;
                        }
                        default: {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                EnterMobileFragment variableA2 = (EnterMobileFragment) target;
                OneShotValue oneShot2 = (OneShotValue) p;
                // A null value does nothing. A true value either passes Boolean.FALSE to
                // statusLiveData.i when the number validates, or resets the button text to "Get
                // OTP". setupButtons runs for both true and false.
                Boolean b = (Boolean) oneShot2.take();
                if (b != null) {
                    if (b) {
                        if(variableA2.validateMobileNumber()) {
                            variableA2.getViewModel().statusLiveData.setValue(Boolean.FALSE);
                        } else {
                            variableA2.buttonText = "Get OTP";
                        }
                    }
                    variableA2.setupButtons();
                }
                return Unit.INSTANCE;
            }
            default: {
                MessageFeedActivity variableA3 = (MessageFeedActivity) target;

                try {
                    // The refresh flag is cleared first. syncPendingFeeds runs on the io executor
                    // while the remaining steps run on the calling thread, so they may overlap.
                    VVPollApp.setRefreshDb(false);
                    AppExecutors.getInstance().ioExecutor.execute(() -> variableA3.syncPendingFeeds());
                    variableA3.refreshFeedSettings();
                    variableA3.updateFeedUnreadCount();
                    
                    FeedDownloadViewModel feedViewModel = variableA3.getFeedListViewModel();
                    // The download coroutine receives the view model's scope, which androidx
                    // cancels when the view model is cleared.
                    coroutines.CoroutineLauncher.launch(
                            ViewModelKt.getViewModelScope(feedViewModel),
                            null,
                            new DownloadMyFeedsCoroutine(feedViewModel.repository),
                            3
                    );
                    
                } catch (Exception ex) {
                    // The failure is logged, and Unit is returned either way.
                    ActivityLogger.logErrorReport("MessageFeedActivity startFeedUpdateService error:", ex, true);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
