/*
 * Completes a feed-fetch coroutine from network callbacks and reports through two caller-owned Ref
 * holders rather than through the Unit result. On success it parses the reply with a custom date
 * deserializer, stores the feeds in the local database, sets hasNewFeeds to whether any arrived
 * and records the last feed's message ID. On any failure it clears hasNewFeeds.
 */
package app.inbox

import app.auth.ContinuationHelper
import app.network.NetworkListener
import com.miraren.AppDatabase
import com.miraren.model.json.GetJSONResponseHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref

/** Network listener for feed API calls. Updates flags and stores the feeds on completion. */
internal class FeedListListener internal constructor(
    private val hasNewFeeds: Ref.BooleanRef,
    private val lastMessageId: Ref.ObjectRef<String?>,
    private val continuation: CancellableContinuation<Unit>
) : NetworkListener {
    /**
     * On error, hasNewFeeds is cleared while lastMessageId keeps whatever value it already had.
     */
    override fun networkReqErrorListener(s: String, errorCode: Int) {
        if (continuation.isActive) {
            ContinuationHelper.resumeWithException(Exception("Network request failed with error code: " + errorCode), continuation)
        }
        hasNewFeeds.element = false
    }

    override fun networkReqSuccessListener(s: String, tag: String, responseJson: String) {
        try {
            // A Gson instance is built per reply with DateDeserializer registered, so Date fields
            // in the feed JSON are read by that adapter instead of Gson's default date handling.
            val gson = com.google.gson.GsonBuilder()
                .registerTypeAdapter(java.util.Date::class.java, com.miraren.DateDeserializer())
                .create()
            val response = gson.fromJson(responseJson, GetJSONResponseHelper.GetMyFeedResponse::class.java)
            val feeds = response.ResponseFeed
            // Feeds are stored before the refs change, so a database failure lands in the catch,
            // leaving hasNewFeeds false and lastMessageId unchanged.
            AppDatabase.getInstance().insertMyFeeds(feeds)
            hasNewFeeds.element = feeds.isNotEmpty()
            // The last element is taken in the order the reply lists it; with an empty list
            // lastMessageId keeps its previous value.
            if (feeds.isNotEmpty()) {
                val lastFeed = feeds.last()
                lastMessageId.element = lastFeed.MessageID.toString()
            }
            continuation.resume(Unit)
        } catch (e: Exception) {
            if (continuation.isActive) {
                // The original exception is replaced by a fixed message.
                ContinuationHelper.resumeWithException(Exception("Error processing feeds: 11"), continuation)
            }
            hasNewFeeds.element = false
        }
    }
}
