package app.inbox

import com.miraren.ActivityLogger
import app.data.Resource
import app.data.Status as ResourceStatus
import com.miraren.inbox.repository.UserRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the contact profile id for an RVC token and posts the result.
 * Errors are reported and posted as an ERROR resource; cancellation posts nothing.
 */
suspend fun UserRepository.getContactProfileIDFromRVCToken(sRvcToken: String) {
    try {
        val result = withContext(Dispatchers.IO) {
            contactProfileIdCoroutine(sRvcToken)
        }
        contactProfileIdEvent.postValue(result)
    } catch (e: CancellationException) {
        // cancelled: nothing is posted
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("UserRepository getContactProfileIDFromRVCToken error:", e, true)
        contactProfileIdEvent.postValue(
            Resource(
                ResourceStatus.ERROR,
                null,
                "UserRepository getContactProfileIDFromRVCToken error: ${e.message}", null
            )
        )
    }
}
