/*
 * Loads the next page of feeds for OtherCommFeedsFragment. The class has the type of a suspend
 * block with a CoroutineScope argument, so an instance can be passed straight to a coroutine
 * builder, and invoke forwards to run. After a 100 ms delay, the fetch runs on IO, asking the
 * database with 10 and the fragment's minDisplayOrder. Then the UI step on Main removes the last
 * adapter row and inserts the fetched feeds.
 */
package app.feed

import com.miraren.AppDatabase
import com.miraren.model.json.Feed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LoadMoreFeedsCoroutine(private val fragment: OtherCommFeedsFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    // Waits briefly, then fetches more feeds on the IO dispatcher
    suspend fun run() {
        delay(100)
        withContext(Dispatchers.IO) {
            LoadMoreFeedsFetchCoroutine(fragment).run()
        }
    }

    // Background: fetch more feeds from DB
    private class LoadMoreFeedsFetchCoroutine(private val fragment: OtherCommFeedsFragment) {
        suspend fun run() {
            val moreFeeds: ArrayList<com.miraren.model.json.Feed> =
                AppDatabase.getInstance().getCTFeeds(10, fragment.minDisplayOrder)
            // Only a non-empty page advances minDisplayOrder and grows fragment.feeds. Both are
            // changed here on the IO thread.
            if (moreFeeds.size > 0) {
                fragment.updateMinDisplayOrder(moreFeeds)
                fragment.feeds.addAll(moreFeeds)
            }
            // UI: remove loading indicator and insert new feeds
            withContext(Dispatchers.Main) {
                // The UI step runs even for an empty page, so the trailing row is still removed.
                LoadMoreFeedsUiCoroutine(fragment, moreFeeds).run()
            }
        }

        // UI: remove progress row and insert more feeds
        private class LoadMoreFeedsUiCoroutine(
            private val fragment: OtherCommFeedsFragment,
            private val list: ArrayList<com.miraren.model.json.Feed>
        ) {
            /**
             * The 9 passed with the last position matches the type of the row that
             * AllFeedsPromotionsCoroutine appends at the end.
             */
            fun run() {
                // Remove temporary loading indicator
                if (fragment.recyclerView?.adapter is MessageFeedAdapter)
                    (fragment.recyclerView?.adapter as MessageFeedAdapter).removeItemAtPosition(
                        9,
                        (fragment.recyclerView?.adapter as MessageFeedAdapter).getItemCount() - 1
                    )
                if (list.size > 0) {
                    (fragment.recyclerView?.adapter as MessageFeedAdapter).insertFeeds(list)
                    // An empty page leaves progressShown unchanged.
                    fragment.progressShown = false
                }
            }
        }
    }
}
