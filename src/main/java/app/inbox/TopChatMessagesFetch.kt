package app.inbox

import app.profiles.ChatApiUrlResolver
import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.AppUtils
import kotlinx.coroutines.CancellationException

// When no member is logged in, clears the resolver flag and refreshes the unread count;
// otherwise prepares the chat tables and downloads the top chat messages.
suspend fun ChatRepository.getTopChatMessages() {
    try {
        if (!AppUtils.isMemberLoggedIn()) {
            // Double-checked under the class lock, so concurrent callers create only one resolver.
            if (ChatApiUrlResolver.instance == null) {
                synchronized(ChatApiUrlResolver::class.java) {
                    if (ChatApiUrlResolver.instance == null) {
                        ChatApiUrlResolver.instance = ChatApiUrlResolver()
                    }
                }
            }
            ChatApiUrlResolver.instance!!.loaded = false
            updateUnreadChatCount()
            // The logged-out path never creates chat tables or downloads messages.
            return
        }

        // Chat tables must exist before the top chat messages are downloaded (the member getTopChatMessages).
        AppDatabase.getInstance().createChatTables()
        loadUiConfig { getTopChatMessages() }
    } catch (_: CancellationException) {
    } catch (e: Exception) {
        val msg = e.message
        // Errors "1" (no internet) and "11" (timeout or a non-success reply) return without
        // being logged.
        if (msg == "1" || msg == "11") {
            return
        }
        ActivityLogger.logErrorReport("CTApiRepository getTopChatMessages error:", e, true)
    }
}
