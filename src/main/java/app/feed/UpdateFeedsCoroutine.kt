/*
 * Reloads a FeedTypeFragment's feed list from the database cache, then switches to the main thread
 * to decide how to show it. For a logged-in member with contacts permission, related profile ids
 * go to the tab's view model. If there are none, or the request fails, the feeds are displayed at
 * once. In every other case, personal targeting is cleared first.
 */
package app.feed

import com.miraren.AppDatabase
import com.miraren.AppUtils
import com.miraren.ActivityLogger
import app.permissions.PermissionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

 class UpdateFeedsCoroutine(private val feedContext: FeedTypeFragment) {

        suspend fun run() {

            //clear feeds and load from cache
            val feedList = feedContext.feeds
            // Resets the request flag before the cache read replaces the list.
            feedContext.feedRequested = false
            val cacheFeeds =
                AppDatabase.getInstance().getFeedsFromType(feedContext.getFeedType(), true, true)
            // The list is cleared and refilled in place, so anything holding feedContext.feeds
            // sees the new content.
            feedList.clear()
            feedList.addAll(cacheFeeds)
            withContext(Dispatchers.Main) { UpdateFeedsContacts(feedContext).run() }
        }

    internal class UpdateFeedsContacts(private val feedContext: FeedTypeFragment) {

        fun run() {
            val feeds = feedContext.feeds
            val isLoggedIn = AppUtils.isMemberLoggedIn()
            val hasContactsPermission =
                PermissionHelper(feedContext.context).hasContactsPermissions()
            // When related profiles are requested, displayFeeds is not called here.
            if (isLoggedIn && hasContactsPermission) {
                try {
                    val relatedProfiles = BaseFeedFragment.collectRelativeProfileIds(feeds)
                    if (!relatedProfiles.isEmpty()) {
                        val userViewModel = feedContext.tabViewModel.value
                        userViewModel.fetchMatchedProfileTargeting(
                            feedContext.getFeedType(),
                            "All Feeds", relatedProfiles
                        )
                    } else {
                        feedContext.displayFeeds()
                    }
                } catch (t: Exception) {
                    ActivityLogger.logErrorReport(
                        "FeedTypeFragment loadRelativeContactsForFeeds error :",
                        t, true
                    )
                    feedContext.displayFeeds()
                }
            } else {
                // Without login or contacts permission, personal targeting is cleared before
                // display.
                BaseFeedFragment.clearPersonalTargeting(feeds)
                feedContext.displayFeeds()
            }
        }

    }

}
