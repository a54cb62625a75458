/*
 * One callback class serving three observers, picked by type. Type 0 handles a FAMILY_TAB feed
 * resource for a FamilyFragment, type 1 handles the OTP button state of an EnterMobileFragment,
 * and any other type starts a feed update for a MessageFeedActivity; target must be of the class
 * its type expects, or the cast throws. For type 0, loaded feeds reach the fragment's adapter
 * either directly or, when a logged-in member has granted contacts access and the feeds name
 * relative profiles, only by way of a targeting fetch. The other type 0 states add or remove
 * marker items in the adapter's list and notify the adapter of each change.
 */
package com.miraren.profile;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.ViewModelKt;
import app.feed.AppExecutors;
import app.feed.BaseFeedFragment;
import app.model.TypedItem;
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

    /**
     * Selects the branch of invoke and is fixed at construction.
     */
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
        switch (type) {
            case 0: {
                FamilyFragment variableA = (FamilyFragment) target;
                OneShotValue oneShot = (OneShotValue) p;
                // A null from takeIfTag ends the call with Unit and no change.
                Resource resource = (Resource) oneShot.takeIfTag("FAMILY_TAB");
                if (resource != null) {
                    // Ordinal 0 shows the loaded feeds, 1 removes the -5 and -6 items, and 2
                    // inserts a -5 item. Any other ordinal throws NoWhenBranchMatchedException.
                    switch (resource.status.ordinal()) {
                        case 0: {
                            ArrayList<Feed> data = (ArrayList<Feed>) resource.data;
                            // A null data list is replaced by an empty one, so the display steps
                            // below get a non-null list from this branch.
                            variableA.feeds = data != null ? data : new ArrayList<>();
                            boolean contactsGranted = false;
                            // Contacts permission is checked only for a logged-in member.
                            // Otherwise contactsGranted stays false and the plain path further
                            // down runs.
                            if (AppUtils.isMemberLoggedIn()) {
                                boolean contactsPermissions = new PermissionHelper(variableA.requireContext()).hasContactsPermissions();
                                contactsGranted = contactsPermissions;
                            }
                            if (contactsGranted) {
                                try {
                                    ArrayList<Feed> feeds = variableA.feeds;
                                    if (feeds != null) {
                                        // For a collection, collectionSizeOrDefault returns its
                                        // size, so the copy is sized exactly, and the loop copies
                                        // the items in order.
                                        ArrayList<Feed> feedList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(feeds, 10));
                                        int size = feeds.size();
                                        for (int index = 0; index < size; index++) {
                                            feedList.add(feeds.get(index));
                                        }
                                        // When relative profile IDs are found, this path only
                                        // starts fetchMatchedProfileTargeting and does not update
                                        // the adapter, call updateFeeds or call getWishStatus.
                                        // When none are found, the feeds are shown at once.
                                        List personalFeeds = BaseFeedFragment.collectRelativeProfileIds(feedList);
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
                                    ActivityLogger.logErrorReport("FamilyFragment loadRelativeContactsForFeeds error:", ex, true);
                                    if (variableA.familyAdapter != null) {
                                        FamilyFeedAdapter familyFeedAdapter = variableA.familyAdapter;
                                        ArrayList<Feed> arrayList = variableA.feeds;
                                        familyFeedAdapter.setFeedItems(arrayList != null ? arrayList : new ArrayList<>());
                                    }
                                    variableA.updateFeeds(variableA.feeds);
                                    variableA.getWishStatus();
                                }
                                // Leaving the switch here keeps the plain path below from showing
                                // the feeds a second time.
                                break;
                            }
                            ArrayList<Feed> iterable = variableA.feeds;
                            ArrayList<Feed> feedsCopy;
                            // variableA.feeds was set non-null at the start of this case, so the
                            // else branch does not run from here.
                            if (iterable != null) {
                                feedsCopy = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                                int size = iterable.size();
                                for (int index = 0; index < size; index++) {
                                    feedsCopy.add(iterable.get(index));
                                }
                            } else {
                                feedsCopy = new ArrayList<>();
                            }
                            // feedsCopy holds the same Feed objects as feeds, in a separate list.
                            // The adapter below is given variableA.feeds.
                            BaseFeedFragment.clearPersonalTargeting(feedsCopy);
                            if (variableA.familyAdapter != null) {
                                FamilyFeedAdapter familyFeedAdapter = variableA.familyAdapter;
                                ArrayList<Feed> arrayList = variableA.feeds;
                                familyFeedAdapter.setFeedItems(arrayList != null ? arrayList : new ArrayList<>());
                            }
                            // Same order as the other two display paths: adapter items first, then
                            // updateFeeds, then getWishStatus.
                            variableA.updateFeeds(variableA.feeds);
                            variableA.getWishStatus();
                            break;
                        }
                        case 1: {
                            FamilyFeedAdapter adapter = variableA.familyAdapter;
                            if (adapter != null) {
                                ArrayList items = adapter.items;
                                // Remove the loading item (-5), then the error item (-6)
                                int size = items.size();
                                int loadingIndex = -1;
                                for (int index = 0; index < size; index++) {
                                    // Every element of items must be a TypedItem, or this cast
                                    // throws.
                                    if (((TypedItem) items.get(index)).type == -5) {
                                        loadingIndex = index;
                                        break;
                                    }
                                }
                                if (loadingIndex >= 0) {
                                    items.remove(loadingIndex);
                                    // Only the first -5 item is removed, and its index is reported
                                    // before the list is scanned again.
                                    adapter.notifyItemRemoved(loadingIndex);
                                }
                                // The size is read again because the removal shifts later items
                                // down by one. For example [-5, A, -6] becomes [A, -6], and the -6
                                // item is then found at index 1, not 2.
                                int newSize = items.size();
                                int errorIndex = -1;
                                for (int index = 0; index < newSize; index++) {
                                    if (((TypedItem) items.get(index)).type == -6) {
                                        errorIndex = index;
                                        break;
                                    }
                                }
                                if (errorIndex >= 0) {
                                    items.remove(errorIndex);
                                    adapter.notifyItemRemoved(errorIndex);
                                }
                            }
                            break;
                        }
                        case 2: {
                            FamilyFeedAdapter adapter = variableA.familyAdapter;
                            if (adapter != null) {
                                ArrayList items = adapter.items;
                                // With feedStart below 0, no item is added.
                                if (adapter.feedStart >= 0) {
                                    if (!items.isEmpty()) {
                                        int size = items.size();
                                        for (int index = 0; index < size; index++) {
                                            TypedItem item = (TypedItem) items.get(index);
                                            // An existing -5 item ends the call at once, so
                                            // repeated states keep a single one.
                                            if (item.type == -5) {
                                                return Unit.INSTANCE;
                                            }
                                        }
                                    }
                                    // Example: feedStart 2 with items [X, Y, Z] gives [X, Y, -5,
                                    // Z] and notifies position 2. A feedStart greater than the
                                    // list size makes add throw IndexOutOfBoundsException.
                                    items.add(adapter.feedStart, new TypedItem(-5, null));
                                    adapter.notifyItemInserted(adapter.feedStart);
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
                // target must be an EnterMobileFragment, and p a OneShotValue holding a Boolean or
                // null, or the casts throw.
                EnterMobileFragment fragment = (EnterMobileFragment) target;
                OneShotValue oneShot = (OneShotValue) p;
                // A null value does nothing. A true value either passes Boolean.FALSE to
                // statusLiveData.setValue when the number validates, or resets the button text to "Get
                // OTP". setupButtons runs for both true and false.
                Boolean b = (Boolean) oneShot.take();
                if (b != null) {
                    if (b) {
                        if(fragment.validateMobileNumber()) {
                            fragment.getViewModel().statusLiveData.setValue(Boolean.FALSE);
                        } else {
                            fragment.buttonText = "Get OTP";
                        }
                    }
                    // Runs after any buttonText change above, so the buttons are set up with the
                    // current text.
                    fragment.setupButtons();
                }
                return Unit.INSTANCE;
            }
            default: {
                // target must be a MessageFeedActivity for every type other than 0 and 1.
                MessageFeedActivity activity = (MessageFeedActivity) target;

                try {
                    VVPollApp.setRefreshDb(false);
                    // syncPendingFeeds is queued on the IO executor and not awaited, so the
                    // settings refresh, the unread count and the download launch below go ahead
                    // while it may still be running.
                    AppExecutors.getInstance().ioExecutor.execute(() -> activity.syncPendingFeeds());
                    activity.refreshFeedSettings();
                    activity.updateFeedUnreadCount();
                    
                    FeedDownloadViewModel feedViewModel = activity.getFeedListViewModel();
                    // The coroutine runs in the view model's viewModelScope, which androidx
                    // cancels when the view model is cleared. The null and 3 arguments are passed
                    // to CoroutineLauncher.launch as they stand.
                    coroutines.CoroutineLauncher.launch(
                            ViewModelKt.getViewModelScope(feedViewModel),
                            null,
                            new DownloadMyFeedsCoroutine(feedViewModel.repository),
                            3
                    );
                    
                } catch (Exception ex) {
                    // An exception is logged, and every step after the failing one is skipped.
                    ActivityLogger.logErrorReport("MessageFeedActivity startFeedUpdateService error:", ex, true);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
