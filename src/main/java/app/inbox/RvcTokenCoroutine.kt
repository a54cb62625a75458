package app.inbox

import com.miraren.ActivityLogger
import app.data.Resource
import app.data.Status as ResourceStatus
import com.miraren.inbox.repository.UserRepository
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the RVC token off the main thread and posts the result to the LiveData.
 * On exception (non-cancellation): logs it and posts an ERROR resource.
 */
internal suspend fun UserRepository.runRvcTokenFetch(fromTime: Long, toTime: Long, windowSize: Long) {
    // The cancellation catch must stay above the Exception catch. CancellationException is itself
    // an Exception, so swapping them would post an ERROR resource for a cancelled fetch.
    try {
        val resource = withContext(Dispatchers.IO) {
            with(FetchRvcTokenSuspend) { fetchRVCToken(fromTime, toTime, windowSize) }
        }
        rvcTokenEvent.postValue(resource)
    } catch (e: CancellationException) {
        // Cancelled: no event is posted.
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("UserRepository getRVCToken error:", e, true)
        val errorResource: Resource<GetJSONResponseHelper.GetRVCTokenResponse> = Resource(
            ResourceStatus.ERROR, null, "UserRepository getRVCToken error ${e.message}", null
        )
        rvcTokenEvent.postValue(errorResource)
    }
}
