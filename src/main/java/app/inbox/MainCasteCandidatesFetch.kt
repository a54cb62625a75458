/*
 * Runs the main-caste candidate fetch on the IO dispatcher and turns its outcome into a Resource
 * posted to the repository's mainCasteCandidatesLiveData. Success posts a SUCCESS carrying the
 * result, and a failure posts an ERROR whose message depends on the failure. Cancellation posts
 * nothing, so observers keep their last value. Because postValue is used, observers are notified
 * on the main thread later.
 */
package app.inbox

import app.data.Resource
import app.data.Status
import com.miraren.ActivityLogger
import com.miraren.inbox.repository.CTMatrimonyAPIRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetch Main Caste Candidates from server
 */
internal suspend fun CTMatrimonyAPIRepository.fetchMainCasteCandidates(
    casteFilter: String,
    subCasteFilter: String,
    locationFilter: String,
    genderFilter: String,
    matchingProfileIds: ArrayList<Long>?
) {
    try {
        // withContext suspends until MainCasteCandidatesFetcher.fetch returns on an IO thread, and
        // any exception it throws, including cancellation, surfaces in the catches below.
        val result = withContext(Dispatchers.IO) {
            MainCasteCandidatesFetcher(
                this@fetchMainCasteCandidates,
                casteFilter,
                subCasteFilter,
                locationFilter,
                genderFilter,
                matchingProfileIds
            ).fetch()
        }
        
        // The result is posted as SUCCESS without any check, so a null result is also reported as
        // success.
        mainCasteCandidatesLiveData.postValue(
            Resource(
                Status.SUCCESS,
                result,
                null,
                null
            )
        )
    } catch (e: CancellationException) {
        // Cancellation ends the fetch without posting a result
    } catch (e: Exception) {
        // A null message skips the "11" test and goes to the logged branch.
        val errorMessage = e.message
        // A message of exactly "11" (the server's non-success reply) is posted as error "1"
        // without being logged.
        if (errorMessage != null && errorMessage == "11") {
            mainCasteCandidatesLiveData.postValue(
                Resource(
                    Status.ERROR,
                    null,
                    "1",
                    null
                )
            )
        } else {
            // Every other failure is logged and then reported to observers only as the fixed
            // message "No Candidates", so the actual cause appears only in the error report.
            ActivityLogger.logErrorReport("CTMatrimonyAPIRepository fetchMainCasteCandidates error:", e, true)
            mainCasteCandidatesLiveData.postValue(
                Resource(
                    Status.ERROR,
                    null,
                    "No Candidates",
                    null
                )
            )
        }
    }
}
