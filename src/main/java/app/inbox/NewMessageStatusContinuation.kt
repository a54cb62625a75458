package app.inbox

import com.miraren.ActivityLogger
import com.miraren.auth.OneShotValue
import com.miraren.preference.CTPrefManager
import java.util.concurrent.CancellationException

/**
 * Continuation of CTApiRepository.getNewMessageAndStatusUpdates(): posts a
 * one-shot true, fetches the delivery/read report, then refreshes the unread
 * chat count. Skipped entirely when impersonating.
 */
suspend fun getNewMessageAndStatusUpdates(repository: ChatRepository, authKey: String) {
    try {
        // In impersonation mode nothing is posted or fetched.
        val impersonating = CTPrefManager().getPref(false, "is_impersonation_mode") as Boolean
        if (impersonating) return

        // These steps run inside the loadUiConfig callback, in this order: the one-shot true
        // first, then the report, then the unread count.
        repository.loadUiConfig {
            repository.sessionTokenLiveData.setValue(OneShotValue(true, null))
            repository.getChatDeliveryReadReport(authKey)
            repository.updateUnreadChatCount()
        }
    } catch (e: CancellationException) {
        // Cancellation is neither logged nor reported.
        return
    } catch (e: Exception) {
        if (e.message != "11") {
            ActivityLogger.logErrorReport("CTApiRepository getNewMessageAndStatusUpdates error:", e, true)
        }
    }
}
