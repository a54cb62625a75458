/*
 * Sends delivery reports for each key at the same time and then updates the local message
 * confirmations. sync starts one async DeliveryReportSync per key on the IO dispatcher and waits
 * for all of them. It then pairs each response with its key by position. Only success responses
 * update the database, with flags derived from statusValue.
 */
package app.inbox

import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.chat.model.json.ChatDeliveryReport
import com.miraren.chat.model.json.ChatMessage
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class NewMessageStatusSync(
    private val reportsByKey: HashMap<String, ArrayList<ChatDeliveryReport>>,
    private val repository: ChatRepository,
    private val status: String,
    private val statusValue: String
) {

    suspend fun sync(scope: CoroutineScope) {
        val deferredResponses = buildList {
            for (key in reportsByKey.keys) {
                // A key whose report list is missing gets no request.
                val reports = reportsByKey[key] ?: continue
                val deferred = scope.async {
                    withContext(Dispatchers.IO) {
                        DeliveryReportSync(status, reports, key).run()
                    }
                }
                add(deferred)
            }
        }

        // awaitAll fails as a whole, so one failed or cancelled call yields an empty list and no
        // message is updated.
        val responses = try {
            deferredResponses.awaitAll()
        } catch (e: CancellationException) {
            emptyList()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("Error in async network calls", e, true)
            emptyList()
        }

        responses.forEachIndexed { index, response ->
            // Each response is matched to its key by position
            val key = reportsByKey.keys.elementAt(index)
            val reports = reportsByKey[key] ?: return@forEachIndexed

            if (response is GetJSONResponseHelper.GenericSuccessResponse) {
                // A statusValue equal to STATUS_SEEN sets both flags. STATUS_DELIVERED sets only
                // the first flag, STATUS_READ sets only the second, and any other value clears
                // both.
                reports.forEach { report ->
                    AppDatabase.getInstance().updateChatConfirmations(
                        report.messageIDs,
                        statusValue.equals(ChatMessage.STATUS_DELIVERED, ignoreCase = true) ||
                                statusValue.equals(ChatMessage.STATUS_SEEN, ignoreCase = true),
                        statusValue.equals(ChatMessage.STATUS_READ, ignoreCase = true) ||
                                statusValue.equals(ChatMessage.STATUS_SEEN, ignoreCase = true)
                    )
                }
            }
        }
    }
}
