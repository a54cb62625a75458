package app.feed

import app.feed2.FeedComposer
import app.inbox.ScrollBannerGroup
import app.model.TypedValue2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class AllFeedsPromotionsCoroutine(
    private val fragment: AllFeedsFragment,
    private val adapterModel: FeedComposer,
    private val feedAdapter: FeedAdapter
) {

    // Build promotional banner models, then merge them on the main thread
    suspend fun run() {
        // The banner rows are built on the caller's dispatcher. Only the merge switches to Main.
        var promotions: ArrayList<TypedValue2>? = fragment.buildTopBannerRows(adapterModel)
        withContext(Dispatchers.Main) {
            PromotionsMergeCoroutine(promotions, fragment, adapterModel, feedAdapter).run()
        }
    }

    // UI: merge banners with feeds and update adapter
    private class PromotionsMergeCoroutine(
        private val promotions: ArrayList<TypedValue2>?,
        private val fragment: AllFeedsFragment,
        private val adapterModel: FeedComposer,
        private val feedAdapter: FeedAdapter
    ) {
        fun run() {
            val feedModels = adapterModel.models

            // Show promotions
            val allBanners: ArrayList<ScrollBannerGroup> = fragment.pendingBanners
            // With null promotions the adapter is left untouched. The wish check and dialog below
            // still run.
            if (promotions != null) {
                val banners = ArrayList<TypedValue2>()

                // Pending banner groups become type 33 rows and go ahead of the promotion rows.
                for (banner in allBanners) {
                    banners.add(TypedValue2(33, banner))
                }

                banners.addAll(promotions)

                fragment.releaseAllVideoPlayers()
                feedAdapter.lastSearchText = "Main"


                // The merge path is taken when feed rows already exist. Otherwise the adapter
                // holds only banners plus a load-more row.
                if (feedModels.size > banners.size || !fragment.feeds.isEmpty()) {
                    //insert the banner models at the right positions
                    fragment.hideProgress()
                    val allModels = adapterModel.allModels
                    if (allModels == null) {
                        adapterModel.allModels = ArrayList(banners)
                    } else {
                        allModels.clear()
                        adapterModel.allModels.addAll(banners)
                    }

                    // Keep the existing rows that follow the leading banner rows
                    val feedRows = ArrayList<TypedValue2>()
                    // Only the leading run of type 18, 24 and 33 rows is dropped, so old banners
                    // are not duplicated. Once another type appears, every later row is kept, even
                    // of those types.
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

                    val mergedRows = ArrayList(banners)
                    mergedRows.addAll(feedRows)
                    adapterModel.updateRows(mergedRows)
                    adapterModel.replaceRows(mergedRows)
                    feedAdapter.notifyDataSetChanged()
                } else {
                    //empty or just loaded
                    val allModels = feedAdapter.feedData.allModels
                    if (allModels == null) {
                        feedAdapter.feedData.allModels = ArrayList()
                    } else allModels.clear()
                    feedAdapter.feedData.allModels.addAll(banners)
                    feedAdapter.feedData.replaceRows(feedAdapter.feedData.allModels)

                    feedAdapter.notifyDataSetChanged()
                    fragment.hideProgress()

                    //insert LoadMoreFeedsRow
                    feedAdapter.insertFeedItemAt(
                        TypedValue2(
                            9,
                            null
                        ), feedAdapter.getItemCount2()
                    ) //load more row
                }
            }


            fragment.checkWishStatus(fragment.messageList)
            // The dialog opens 1 s later, and only if messageList is non-null.
            fragment.messageList?.postDelayed({ fragment.showPostSearchCommDialog() }, 1000)
        }
    }
}
