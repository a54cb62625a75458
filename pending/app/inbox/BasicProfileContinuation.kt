package app.inbox

import com.miraren.ActivityLogger
import com.miraren.resource.Resource
import com.miraren.resource.ResourceStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Continuation of UserRepository.getBasicProfile(): runs the basic-profile
 * retrieval in a coroutine and posts the response (or error) to [feedEvent].
 */
suspend fun getBasicProfile(repository: UserRepository, userId: Long, eventType: String) {
    try {
        // The result is posted again with eventType attached, so observers can tell which request
        // it answers.
        val result = withContext(Dispatchers.IO) { repository.basicProfileCoroutine(userId) }
        repository.feedEvent.setValue(Resource(result.status, result.data, result.message, eventType))
    } catch (e: CancellationException) {
        // coroutine cancelled; nothing to post
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("UserRepository getBasicProfile error:", e, true)
        // On error, the exception message goes in the data slot and the fixed text in the message
        // slot.
        repository.feedEvent.setValue(
            Resource<Any>(ResourceStatus.ERROR, e.message, "UserRepository getBasicProfile error", eventType)
        )
    }
}
