package app.inbox

import app.profiles.Results
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import kotlinx.coroutines.CancellationException

/**
 * Deletes the chats with each profile on the server (f=DeleteChat), then marks them deleted in the
 * local store; removeConversation[i] goes with profileIds[i]. The outcome goes to
 * deleteChatsResult: Success once every delete went through, Failure with the first error
 * otherwise (the chat list shows its message). source names the screen that asked.
 */
suspend fun ChatRepository.deleteChats(profileIds: List<Long>, removeConversation: List<Boolean>, source: String) {
    try {
        val sessionToken = fetchSessionToken(0L) ?: throw Exception("Chat is not available now. Please try again.")
        for (i in profileIds.indices) {
            val remove = removeConversation[i]
            deleteChatsCoroutine(sessionToken, profileIds[i], remove)
                ?: throw Exception("Chats could not be deleted. Please try again.")
            AppDatabase.getInstance().markChatsAsDeleted(profileIds[i], remove)
        }
        deleteChatsResult.postValue(Results.Success(null))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("ChatRepository deleteChats ($source) error:", e, true)
        deleteChatsResult.postValue(Results.Failure(e))
    }
}
