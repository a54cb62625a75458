/*
 * Fetches the registration request status for UserRepository and publishes whatever result comes
 * back to profileEvent.
 */
package app.inbox

import com.miraren.ActivityLogger
import com.miraren.inbox.repository.UserRepository
import app.data.Status as ResourceStatus
import app.data.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

// Runs FetchRegStatus on Dispatchers.IO and publishes the result to profileEvent;
// any failure publishes an ERROR resource instead.
suspend fun UserRepository.getRegRequestStatus() {
    try {
        // with(FetchRegStatusSuspend) brings its fetchRegRequestStatus extension into scope, so it
        // runs with this repository as receiver.
        val result = withContext(Dispatchers.IO) { with(FetchRegStatusSuspend) { this@getRegRequestStatus.fetchRegRequestStatus() } }
        profileEvent.value = result
    } catch (e: CancellationException) {
        // Cancellation also publishes ERROR here, with the exception message as the data, but
        // unlike other exceptions it is not logged.
        profileEvent.value = Resource(ResourceStatus.ERROR, e.message, "UserRepository getRegRequestStatus error", null)
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("UserRepository getRegRequestStatus error:", e, true)
        profileEvent.value = Resource(ResourceStatus.ERROR, e.message, "UserRepository getRegRequestStatus error", null)
    }
}
