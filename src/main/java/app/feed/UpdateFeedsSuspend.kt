/*
 * Applies a refreshed all-feeds page to an AllFeedsFragment, then finishes on the main thread. On
 * a refresh that brings feeds, it replaces the fragment's feed list. The main-thread step then
 * either matches contacts, or clears personal targeting and starts the feed load. When the call is
 * not a refresh, it only stops the refresh indicator. UpdateFeedsSuspend wraps the call so it can
 * run as a coroutine body.
 */
package app.feed

import app.permissions.PermissionHelper
import com.miraren.AppUtils
import com.miraren.model.json.Feed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

internal suspend fun updateFeedsSuspend(fragment: AllFeedsFragment, refreshLoading: Boolean, upcomingFeeds: ArrayList<Feed>) {
    val isLoadedFeedsFrgEL = fragment
    val feeds = isLoadedFeedsFrgEL.feeds
    if (refreshLoading && upcomingFeeds.isNotEmpty()) {
        // minDisplayOrder takes the first incoming feed's DisplayOrder before the list is
        // reversed. Example: with orders 30, 20, 10 it becomes 30, and feeds ends up as 10, 20,
        // 30, the same order passed to updateMinDisplayOrder.
        upcomingFeeds[0]?.let { feed ->
            isLoadedFeedsFrgEL.minDisplayOrder = feed.DisplayOrder
        }

        val rev = ArrayList(upcomingFeeds.reversed())
        AllFeedsFragment.updateMinDisplayOrder(isLoadedFeedsFrgEL, rev)
        feeds.clear()
        feeds.addAll(rev)
    }

    withContext(Dispatchers.Main) {
        updateFeedsDisplaySuspend(
            isLoadedFeedsFrgEL,
            refreshLoading
        )
    }
}

private suspend fun updateFeedsDisplaySuspend(fragment: AllFeedsFragment, refreshLoading: Boolean) {
    val isLoadedFeedsFrgEL = fragment
    val feeds = isLoadedFeedsFrgEL.feeds
    // A refresh with no incoming feeds still takes this path, using the existing list. When
    // context is null, nothing is done here.
    if (refreshLoading) {
        val context = isLoadedFeedsFrgEL.context

        if (context != null) {
            if (AppUtils.isMemberLoggedIn() && PermissionHelper(
                    context
                ).hasContactsPermissions()
            ) {
                isLoadedFeedsFrgEL.loadRelativeContacts("All Feeds", feeds)
            } else {
                BaseFeedFragment.clearPersonalTargeting(feeds)
                isLoadedFeedsFrgEL.startFeedLoad()
            }
        }
    } else {
        isLoadedFeedsFrgEL.setRefreshing(false)
    }
}

/** The coroutine body FeedDataObserver launches for an all-feeds page: updateFeedsSuspend(fragment, hasFeeds, feeds). */
class UpdateFeedsSuspend(
    private val hasFeeds: Boolean, private val feeds: ArrayList<Feed>, private val fragment: AllFeedsFragment,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * hasFeeds is passed on as refreshLoading, and the completion argument is not used.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = updateFeedsSuspend(fragment, hasFeeds, feeds)
}
