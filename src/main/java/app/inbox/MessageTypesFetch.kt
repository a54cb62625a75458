/*
 * Runs the message-type list for FeedDownloadRepository through one pipeline: first LOADING, then
 * a fetch on Dispatchers.IO, then the optional front insertions, then reordering, then the stored
 * fix types. Only the finished list is published as SUCCESS.
 */
package app.inbox

import app.model.ConfigManager
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import app.data.Resource
import app.data.Status as ResourceStatus
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.translation.CTLangManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Loads the message types, prepends the news and matrimony types when required,
// appends fix types that have local feeds and publishes the list to messageTypes.
suspend fun FeedDownloadRepository.fetchMessageTypes() {
    try {
        // With no config index nothing is published, so messageTypes keeps whatever it held
        // before.
        if (ConfigManager.getInstance().isIndexEmpty()) return

        messageTypes.value = Resource(ResourceStatus.LOADING, null, null, null)

        val msgTypesResult = withContext(Dispatchers.IO) { FetchMessageTypes.fetchMessageTypes(this@fetchMessageTypes) }

        if (msgTypesResult.status == ResourceStatus.SUCCESS) {
            // Null data becomes an empty list, so the extra types can still be added to it.
            val msgTypes = msgTypesResult.data as ArrayList<GetJSONResponseHelper.MessageType>? ?: ArrayList()

            // Both checks insert at index 0, so when both pass the matrimony type ends up ahead of
            // the news type: [A, B] becomes [matrimony, news, A, B] before reordering.
            if (withContext(Dispatchers.IO, ShouldAddNewsFeedTypesCheck(2, null) as suspend CoroutineScope.() -> Boolean)) {
                msgTypes.add(0, createNewsType())
            }
            if (withContext(Dispatchers.IO, ShouldAddMatrimonyFeedTypesCheck(2, null) as suspend CoroutineScope.() -> Boolean)) {
                msgTypes.add(0, createMatrimonyType())
            }

            reorderPriorityTypes(msgTypes)

            // Add fix types when their feeds exist in the local DB
            val sponsoredTypes = getFixMessageTypes()
            if (sponsoredTypes != null) {
                for (t in sponsoredTypes) {
                    // A type is appended only if it has at least one stored feed; these go after
                    // the reordered types, so reordering does not move them.
                    if (AppDatabase.getInstance().getFeedsFromType(t, false, false).isNotEmpty()) {
                        val nativeType = CTLangManager.getInstance().translateByEnglish(
                                ConfigManager.getInstance().config.DefaultLanguage, t)
                        val m = GetJSONResponseHelper().MessageType()
                        m.type = t
                        m.typeNative = nativeType
                        msgTypes.add(m)
                    }
                }
            }
            messageTypes.value = Resource(ResourceStatus.SUCCESS, msgTypes, null, null)
        } else {
            // A non-success result is republished unchanged, keeping its own status and message.
            messageTypes.value = msgTypesResult as Resource<java.util.ArrayList<GetJSONResponseHelper.MessageType>>
        }
    } catch (e: CancellationException) {
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("FeedDownloadRepository fetchMessageTypes error:", e, true)
        // Cancellation above is swallowed without publishing; every other exception publishes
        // ERROR with a fixed message and no data.
        messageTypes.value = Resource(
            ResourceStatus.ERROR, null,
            "FeedDownloadRepository fetchMessageTypes error", null)
    }
}
