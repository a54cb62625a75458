/*
 * Loads the older messages of one chat thread and reports the outcome through blockStatusLiveData
 * as a OneShotValue whose flag is true only after a full pass. The steps run in order: skip if the
 * history is already loaded, get a session token, fetch the messages on the IO dispatcher, queue
 * the history-marking task, save the records and fetch deleted messages, then post true. Every
 * early exit and every non-cancellation exception posts false, and cancellation posts nothing.
 */
package app.inbox

import app.chat.ChatDataSource
import app.chat.ChatUtils
import app.chat.MarkHistoryChatsTask
import app.feed.AppExecutors
import com.miraren.ActivityLogger
import com.miraren.auth.OneShotValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the older chat messages of a thread from the API, saves them and
 * posts whether this succeeded.
 */
internal suspend fun ChatRepository.fetchOldChatMessagesWithProfile(threadID: Long) {
    try {
        val dataSource = ChatDataSource()

        // An already loaded history counts as nothing to do, so this posts false, not true.
        if (ChatDataSource.isChatMessagesHistoryLoaded(threadID)) {
            blockStatusLiveData.postValue(OneShotValue(false, null))
            return
        }

        val sessionToken = fetchSessionToken(0L)
        if (sessionToken == null) {
            blockStatusLiveData.postValue(OneShotValue(false, null))
            return
        }

        val response = withContext(Dispatchers.IO) {
            fetchAllChatMessagesCoroutine(this@fetchOldChatMessagesWithProfile, sessionToken, threadID)
        }

        if (response == null) {
            blockStatusLiveData.postValue(OneShotValue(false, null))
            return
        }

        /** success **/
        try {
            // The marking task runs on a separate executor and is not awaited, so it may finish
            // after true is posted; failing to queue it is only logged.
            AppExecutors.getInstance().ioExecutor.execute(MarkHistoryChatsTask(threadID))
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("ChatsDataSource markHistoryChatMessagesWithProfile error:", e, true)
        }

        // Deleted messages are fetched only when at least one message came back, reusing the same
        // session token.
        if (response.getChatMessages().size > 0) {
            ChatUtils()
            ChatUtils.saveChatRecords(response.getChatMessages(), true, 0)
            getDeletedChatMessages(sessionToken)
        }

        blockStatusLiveData.postValue(OneShotValue(true, null))

    }catch (e: CancellationException){
        // Cancelled: nothing is posted.
    }catch (t: Exception){
        // Errors whose message is "11" are not logged, but they still post false.
        if (t.message == null || t.message!! != "11") {
            ActivityLogger.logErrorReport("CTApiRepository getOldChatMessagesWithProfileFromAPI error:", t, true)
        }
        blockStatusLiveData.postValue(OneShotValue(false, null))
    }
}
