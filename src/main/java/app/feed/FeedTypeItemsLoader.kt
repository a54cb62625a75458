/*
 * Builds the row list for a feed tab and hands it to the list adapter on the main thread. load
 * collects tab rows and an optional message-type row, and when the fragment has feeds it adds the
 * feed rows, a News top banner, Matrimony ad slot positions, special rows and a hashtag row, with
 * the slot and hashtag positions written into the FeedComposer. If any step outside the inner try
 * blocks throws, the list becomes null. FeedTypeItemsUpdater then skips appending rows but still
 * calls the view model's reset methods, makes the recycler view visible and, on the Matrimony tab,
 * may start a selection-details fetch.
 */
package app.feed

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.feed2.FeedComposer
import app.model.TypedItem
import app.viewmodel.MatrimonyViewModel
import com.miraren.VVPollApp
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.model.json.CroutonMessage
import com.miraren.model.json.Feed
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.preference.CTPrefManager
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedTypeItemsLoader(
    private val fragment: FeedTypeFragment,
    private val listHelper: FeedComposer,
    private val feedAdapter: MessageFeedAdapter
) {
    suspend fun load() {
        val items = try {
            val feeds = fragment.feeds
            val arrayList = ArrayList<TypedItem>()

            // Tab rows come first, ahead of everything except the News banner, which is later
            // inserted at index 0.
            fragment.tabItems.forEach {
                arrayList.add(TypedItem(33, it))
            }

            // add message type item
            try {
                val gson = GsonBuilder().create()
                // A missing messageType argument makes Gson return null, so the isFromApi check
                // skips the row. Malformed JSON falls into the inner catch, which loses only this
                // row.
                val messageType = gson.fromJson(
                    fragment.arguments?.getString("messageType"),
                    GetJSONResponseHelper.MessageType::class.java
                )
                val messageTypeItem = TypedItem(11, messageType)
                if (messageTypeItem != null) {
                    if (messageType?.isFromApi == true) {
                        arrayList.add(messageTypeItem)
                    }
                }
            } catch (ex3: Exception) {
                ActivityLogger.logErrorReport("FeedTypeFragment getFeedTypeItem error:", ex3, true)
            }


            //add post create news
            if (feeds.size != 0) {
                arrayList.addAll(FeedComposer.getRowModelsFromFeeds(feeds))

                /// Top strip banner on news tab
                if (fragment.feedType.equals("News", ignoreCase = true)) {
                    val configPref = CTPrefManager("CTConfigurationSettings")
                    // The as String cast throws if the preference is absent or not a String, and
                    // the outer catch then turns the whole list into null.
                    val newsTabTopText = configPref.getPref("", "NewsTabTopText") as String
                    if (newsTabTopText.isNotEmpty()) {
                        val configPopupText = configPref.getPref("", "NewsTabPopupText") as String

                        val croutonMessage = CroutonMessage()
                        croutonMessage.message = newsTabTopText
                        croutonMessage.popupTitle = "News"
                        croutonMessage.popupText = configPopupText
                        arrayList.add(0,TypedItem(25, croutonMessage))
                    }
                }


                // native advt slot positions from the advt gap
                try{
                    if(fragment.feedType.equals("Matrimony", ignoreCase = true)){
                        val advt = AppDatabase.getInstance().getAdvtByType("NativeAdvt")
                        advt?.let {
                            // Slot B sits one gap and one row after slot A; for example, gapItems
                            // 4 gives slotPosA 4 and slotPosB 4 + 4 + 1 = 9.
                            listHelper.slotPosA = it.gapItems
                            listHelper.slotPosB = listHelper.slotPosA + it.gapItems + 1
                        }
                    }
                }catch (ex : Exception){
                    ActivityLogger.logErrorReport("feed inbox setGapItemsPositions  error :", ex, true)
                }

                /// insert special screens
                listHelper.insertSpecialRows(arrayList)

                ///Hashtag Section code
                val sharedPref = VVPollApp.instance.applicationContext.getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE)
                // The default is true, so hashtag rows appear only when this preference is
                // explicitly false.
                val isHideMessageTag = sharedPref.getBoolean("IsHideMessageTags", true)
                if (!isHideMessageTag) {
                    var hashtagPos = -1
                    try {
                        // Finds the first row whose value is a Feed with a Long WhenRead above
                        // zero. If no row matches, the position is the end of the list.
                        hashtagPos = arrayList.indexOfFirst { (it.value as? Feed)?.WhenRead.let { if (it is Long) (it > 0L) else false } }
                        if (hashtagPos == -1)
                            hashtagPos = arrayList.size
                    } catch (ex: Exception) {
                        ActivityLogger.logErrorReport("FeedTypeFragment getUnReadMessageCount error :", ex, true)
                    }

                    // a first unread row right after the top strip banner gets no hashtag row
                    if ((hashtagPos == 1) && (arrayList.size > 0) && (arrayList[0].type == 25))
                        hashtagPos = 0

                    // A position of 0 or less adds no hashtag row. For example, a banner at 0 with
                    // the match at 1 becomes 0 and is skipped, and a catch leaves -1. A list of 10
                    // rows with no match gives 10.
                    if (hashtagPos > 0) {
                        listHelper.hashtagPos = hashtagPos
                        listHelper.insertHashtagRow(arrayList, fragment.unreadCounts)
                    }
                }
            }
            arrayList
        } catch (ex2: Exception) {
            ActivityLogger.logErrorReport(
                "FeedTypeFragment addPostNewsItem error :",
                ex2,
                true
            )
            // A null list still reaches the updater, so its resets and visibility change run even
            // when building failed.
            null
        }
        // Adapter and view changes are made on the main dispatcher, whatever dispatcher load runs
        // on.
        withContext(Dispatchers.Main) {
            FeedTypeItemsUpdater(items, fragment, feedAdapter).update()
        }
    }

    class FeedTypeItemsUpdater(
        private val items: ArrayList<TypedItem>?,
        private val fragment: FeedTypeFragment,
        private val feedAdapter: MessageFeedAdapter
    ) {
        fun update() {
            val feedViewModel = fragment.moreFeedViewModel
            // prepareList runs before the rows are appended, and rows are only appended, never
            // replaced, here.
            items?.let { list ->

                fragment.prepareList()

                feedAdapter.lastSearchText = fragment.feedType
                feedAdapter.feedData.rows.addAll(list)

                feedAdapter.notifyDataSetChanged()
            }
            feedViewModel.value.resetDownloadFeeds()
            feedViewModel.value.resetShuffleTopBanners()
            fragment.setRecyclerViewVisible(fragment.recyclerView)

            try {
                if(fragment.feedType.equals("Matrimony", ignoreCase = true)){
                    val viewModel : MatrimonyViewModel = fragment.matrimonyViewModel.value
                    // The isLoading check avoids starting a second fetch while one is running.
                    if (!viewModel.isLoading) {
                        viewModel.viewModelScope.launch {
                            viewModel.fetchSelectionDetails()
                        }
                    }

                }
            } catch (ex: java.lang.Exception) {
                ActivityLogger.logErrorReport("FeedTypeFragment getSelectionDetails error:", ex, true)
            }

            // post queues the unread-count update on the view's thread to run after this update
            // returns.
            fragment.recyclerView?.post { fragment.updateUnreadCounts() }
            fragment.scrollToPosition(-1)
        }
    }
}
