/*
 * Merges promotional banner rows into the feed's row list. run builds the promotions through
 * fragment.buildTopBannerRows on the caller's dispatcher, then switches to Main, where
 * PromotionsMergeCoroutine does the merge. Nothing is merged when that list is null. Otherwise the
 * fragment's pending banners, as type 33 rows, go first, followed by the promotions. Existing
 * feeds get their leading banner rows replaced. An empty or small feed is reset to the banners
 * plus a trailing type 9 row.
 */
package app.feed

import app.feed2.FeedComposer
import app.inbox.ScrollBannerGroupData
import app.model.TypedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AllFeedsPromotionsCoroutine(
    private val fragment: AllFeedsFragment,
    private val adapterModel: FeedComposer,
    private val feedAdapter: MessageFeedAdapter
) {

    // Build promotional banner models, then merge them on the main thread
    suspend fun run() {
        // A null result skips the merge branch, so only checkWishStatus runs on Main.
        var promotions: ArrayList<TypedItem>? = fragment.buildTopBannerRows(adapterModel)
        withContext(Dispatchers.Main) {
            PromotionsMergeCoroutine(promotions, fragment, adapterModel, feedAdapter).run()
        }
    }

    // UI: merge banners with feeds and update adapter
    private class PromotionsMergeCoroutine(
        private val promotions: ArrayList<TypedItem>?,
        private val fragment: AllFeedsFragment,
        private val adapterModel: FeedComposer,
        private val feedAdapter: MessageFeedAdapter
    ) {
        fun run() {
            val feedModels = adapterModel.rows

            // Show promotions
            val allBanners: ArrayList<ScrollBannerGroupData> = fragment.pendingBanners
            if (promotions != null) {
                val banners = ArrayList<TypedItem>()

                for (banner in allBanners) {
                    // Each pending banner becomes a type 33 row, so all of them precede the
                    // promotions added below.
                    banners.add(TypedItem(33, banner))
                }

                banners.addAll(promotions)

                fragment.releasePlayer()
                feedAdapter.lastSearchText = "Main"


                // The merge path runs when the current rows outnumber the banners or the fragment
                // already has feeds. For example, 5 rows and 3 banners merge, while 2 rows, 3
                // banners and no feeds take the reset path.
                if (feedModels.size > banners.size || !fragment.feeds.isEmpty()) {
                    //insert the banner models at the right positions
                    fragment.hideLoading()
                    val allModels = adapterModel.extraRows
                    if (allModels == null) {
                        adapterModel.extraRows = ArrayList(banners)
                    } else {
                        allModels.clear()
                        adapterModel.extraRows.addAll(banners)
                    }

                    // Keep the existing rows that follow the leading banner rows
                    val feedRows = ArrayList<TypedItem>()
                    // Only the leading run of type 18, 24 or 33 rows is dropped. Once any other
                    // type is seen, every later row is kept, banner types included. For example,
                    // types [33, 18, 5, 33] keep [5, 33].
                    var pastBanners = false
                    for (model in feedModels) {
                        if (!pastBanners) {
                            val type = model.type
                            if (type == 18 || type == 24 || type == 33) {
                                continue
                            }
                            pastBanners = true
                        }
                        feedRows.add(model)
                    }

                    // The banners come first, then the kept rows, and the combined list is indexed
                    // before it replaces the composer's rows.
                    val mergedRows = ArrayList(banners)
                    mergedRows.addAll(feedRows)
                    adapterModel.indexSpecialRows(mergedRows)
                    adapterModel.replaceRows(mergedRows)
                    feedAdapter.notifyDataSetChanged()
                } else {
                    //empty or just loaded
                    val allModels = feedAdapter.feedData.extraRows
                    if (allModels == null) {
                        feedAdapter.feedData.extraRows = ArrayList()
                    } else allModels.clear()
                    feedAdapter.feedData.extraRows.addAll(banners)
                    // The rows are replaced with extraRows itself, so the adapter then holds only
                    // the banners.
                    feedAdapter.feedData.replaceRows(feedAdapter.feedData.extraRows)

                    feedAdapter.notifyDataSetChanged()
                    fragment.hideLoading()

                    //insert LoadMoreFeedsRow
                    feedAdapter.insertFeedItemAt(
                        TypedItem(
                            9,
                            null
                        ), feedAdapter.getItemCount()
                    ) //load more row
                }
            }


            // This runs whether or not promotions were merged.
            fragment.checkWishStatus(fragment.recyclerView)
        }
    }
}
