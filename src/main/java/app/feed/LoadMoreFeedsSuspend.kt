/*
 * Loads the next page of older feeds for an AllFeedsFragment, moving between threads. After a 100
 * ms pause, an empty feed list only marks the adapter's last item and sets needsReload. Otherwise
 * the database is queried on Dispatchers.IO using the fragment's minDisplayOrder, the new rows are
 * appended, and minDisplayOrder is updated. Back on Dispatchers.Main, the page goes either to
 * loadRelativeContacts or straight to applyPendingFeeds.
 */
package app.feed

import app.permissions.PermissionHelper
import com.miraren.AppUtils
import com.miraren.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun loadMoreFeedsSuspend(fragment: AllFeedsFragment, feedAdapter: MessageFeedAdapter?) {
    delay(100)
    val isLoadedFeedsFragment = fragment
    if (isLoadedFeedsFragment.feeds.isEmpty()) {
        // 9 marks the last item as the end of the list
        feedAdapter?.setItemType(9,
            feedAdapter.itemCount - 1)
        isLoadedFeedsFragment.needsReload = true
    } else {
        withContext(Dispatchers.IO) {
            loadMoreFeedsFetchSuspend(isLoadedFeedsFragment)
        }
    }
}

private suspend fun loadMoreFeedsFetchSuspend(fragment: AllFeedsFragment) {
    val isLoadedFeedsFrgEL = fragment
    val appDB = AppDatabase.getInstance()
    // pendingFeeds holds this page, even when it is empty. The main-thread step reads it from the
    // fragment rather than taking it as an argument.
    isLoadedFeedsFrgEL.pendingFeeds = appDB.getMyCommFeeds(
        isLoadedFeedsFrgEL.minDisplayOrder, "10", false)
    if (isLoadedFeedsFrgEL.pendingFeeds!!.isNotEmpty()) {
        AllFeedsFragment.updateMinDisplayOrder(
            isLoadedFeedsFrgEL,
            isLoadedFeedsFrgEL.pendingFeeds!!
        )
        isLoadedFeedsFrgEL.feeds.addAll(isLoadedFeedsFrgEL.pendingFeeds!!)
    }

    withContext(Dispatchers.Main) {
        loadMoreFeedsCacheSuspend(
            isLoadedFeedsFrgEL
        )
    }
}

private suspend fun loadMoreFeedsCacheSuspend(fragment: AllFeedsFragment) {
    val isLoadedFeedsFrgEL = fragment
    val isLoggedIn = AppUtils.isMemberLoggedIn()
    val context = isLoadedFeedsFrgEL.context
    val pendingFeeds = isLoadedFeedsFrgEL.pendingFeeds

    // Contact matching runs only for a logged-in member with a context and contacts permission.
    // Every other case, including a detached fragment, applies the pending feeds as they are.
    if (isLoggedIn && context != null && PermissionHelper(context).hasContactsPermissions() && pendingFeeds != null) {
        isLoadedFeedsFrgEL.loadRelativeContacts("Old Feeds", pendingFeeds)
    } else {
        isLoadedFeedsFrgEL.applyPendingFeeds()
    }
}
