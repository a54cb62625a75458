/*
 * Builds the row list for the other-communities feed off the main thread, then applies it on Main.
 * Rows come from fragment.feeds, with a type 25 message row put at index 0. A hashtag row is
 * inserted at the first read feed only when the IsHideMessageTags preference is false, and it
 * defaults to true. A null adapterModel or any exception leaves list null, so the adapter rows
 * stay unchanged. Scroll restore, view model resets and refresh state still run either way.
 */
package app.feed

import app.feed2.FeedComposer
import app.model.TypedItem
import com.miraren.ActivityLogger
import com.miraren.VVPollApp
import com.miraren.model.json.CroutonMessage
import com.miraren.model.json.Feed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OtherFeedsTaskCoroutine(
    private val fragment: OtherCommFeedsFragment,
    private val adapterModel: FeedComposer?, private val feedAdapter: MessageFeedAdapter
) {

    // Background: build row models from fetched data
    suspend fun run() {
        var list: ArrayList<TypedItem>? = null
        if (adapterModel != null) {
            try {
                val rows: ArrayList<TypedItem> = FeedComposer.getRowModelsFromFeeds(fragment.feeds)
                // list refers to the same object as rows, so the insertions below also appear in
                // list.
                list = rows
                val message = CroutonMessage()
                message.message = "Useful messages from Other Communities."
                // Putting the message row first shifts every feed index by one, and the read-row
                // search below sees that shift.
                rows.add(0, TypedItem(25, message))

                if (!VVPollApp.instance.applicationContext
                        .getSharedPreferences("CTConfigurationSettings", 0)
                        .getBoolean("IsHideMessageTags", true)
                ) {
                    // The -1 survives only if the search throws. No read feed gives rows.size, so
                    // the hashtag row would go at the end. For example, [message, unread, read]
                    // gives 2.
                    var hashtagPos = -1
                    try {
                        //FIND UNREAD MSGS
                        hashtagPos = rows.indexOfFirst { it.value is Feed && (it.value as Feed).WhenRead > 0 }
                            .let { if (it == -1) rows.size else it }
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport(
                            "OtherCommFeedsFragment getUnReadMessageCount error :",
                            e, true
                        )
                    }

                    // Only the crouton message row precedes the first read message
                    if (hashtagPos == 1) {
                        // A first read feed at index 1 means only the message row comes before it,
                        // so the position becomes 0 and no hashtag row is inserted.
                        if (rows.size > 0 && rows.get(0).type == 25) {
                            hashtagPos = 0
                        }
                    }

                    // Positions 0 and -1 insert nothing.
                    if (hashtagPos > 0) {
                        adapterModel.hashtagPos = hashtagPos
                        adapterModel.insertHashtagRow(rows, fragment.unreadCounts)
                    }
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("OtherCommFeedsFragment getRowModels error :", e, true)
                // Any partial row list is discarded, so the adapter is not updated.
                list = null
            }
        }
        // UI: update adapter models and UI state
        withContext(Dispatchers.Main) {
            OtherFeedsTaskUiCoroutine(list, fragment, feedAdapter).run()
        }
    }

    // UI: apply models to adapter and update UI state
    private class OtherFeedsTaskUiCoroutine(
        private val list: ArrayList<TypedItem>?,
        private val fragment: OtherCommFeedsFragment,
        private val feedAdapter: MessageFeedAdapter
    ) {
        fun run() {
            // Update RecyclerView adapter on UI thread
            if (list != null) {
                fragment.releasePlayer()

                feedAdapter.lastSearchText = "CT"
                feedAdapter.feedData.replaceRows(list)


                feedAdapter.notifyDataSetChanged()
            }


            // The saved layout state is applied once and then cleared, so later runs keep the
            // current scroll. The !! throws if recyclerView is null.
            if (fragment.savedLayoutState != null) {
                if (fragment.recyclerView!!.layoutManager != null) {
                    fragment.recyclerView!!.layoutManager!!
                        .onRestoreInstanceState(fragment.savedLayoutState)
                }
                fragment.savedLayoutState = null
            }

            // UI updates
            fragment.commViewModel.resetDownloadFeeds()
            fragment.commViewModel.resetShuffleTopBanners()


            fragment.setRefreshing(false)

            // The runnable is queued on the view's message queue, so it runs after this method and
            // the data change notification.
            fragment.recyclerView!!.post(ResetPositionRunnable(fragment))
        }
    }
}
