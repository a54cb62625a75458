/*
 * Blocks or unblocks a profile by sending a delivery-status request with a chat session token,
 * then either applies the change locally or posts a block error. The request runs on the IO
 * dispatcher, and the code resumes on the caller's context before acting on the reply. Errors
 * whose message ends in "1" post a no-connection result. Every other exception is logged and posts
 * a block error.
 */
package app.inbox

import app.profiles.ChatApiUrlResolver
import app.model.ProfileRepository
import com.miraren.ActivityLogger
import com.miraren.auth.OneShotValue
import resource.Resource
import resource.ResourceStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun CTApiRepository.changeBlockStatusCoroutine(toProfileId: Long, isBlocked: Boolean) {
    try {
        val endPoint = ChatApiUrlResolver.Provider.getInstance()
            .getApiUrlForChat(ProfileRepository.getInstance().profileId)
        // Both early returns end the call without posting any result, so observers of the block
        // result get no update in these cases.
        if (endPoint.isEmpty()) return
        if (!ChatApiUrlResolver.Provider.getInstance().isLoaded) return

        // With no session token no request is sent, and an error is posted at once.
        val chatSessionToken = fetchSessionToken(toProfileId)
        if (chatSessionToken == null) {
            postBlockError(isBlocked)
            return
        }

        val response = withContext(Dispatchers.IO) {
            DeliveryStatusTask(toProfileId, this@changeBlockStatusCoroutine, chatSessionToken, isBlocked)()
        }

        // Only a non-null response with Status 1 counts as success. A null response or any other
        // status goes to the error path.
        if (response != null && response.Status == 1) {
            blockUnblockChat(this@changeBlockStatusCoroutine, toProfileId, isBlocked)
        } else {
            postBlockError(isBlocked)
        }
    } catch (e: CancellationException) {
        // a cancelled request ends quietly
    } catch (e: Exception) {
        val msg = e.message
        // Error code 1 (no internet) posts a no-connection result and skips the error report.
        if (msg != null && msg.substringAfterLast(' ') == "1") {
            _blockResultLiveData.setValue(OneShotValue(Resource(ResourceStatus.ERROR, false, "No Internet Connection", null), null))
        } else {
            ActivityLogger.logErrorReport("CTApiRepository changeBlockStatus error:", e, true)
            postBlockError(isBlocked)
        }
    }
}
