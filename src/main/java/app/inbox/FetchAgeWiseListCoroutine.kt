/*
 * Runs one age-filtered candidate list fetch and publishes the outcome through the repository's
 * newAgeWiseLiveData as a Resource. The server call runs on Dispatchers.IO. postValue then hands
 * the outcome to observers whichever thread finishes. A success carries the response, a failure
 * carries an error message, and cancellation posts nothing.
 */
package app.inbox

import com.miraren.ActivityLogger
import com.miraren.inbox.repository.CTMatrimonyAPIRepository
import com.miraren.model.json.GetJSONResponseHelper
import app.data.Resource
import app.data.Status
import kotlinx.coroutines.*
import java.util.concurrent.CancellationException

class FetchAgeWiseListCoroutine(private val repository: CTMatrimonyAPIRepository, private val ageFilterFrom: String, private val ageFilterTo: String, private val filterArg: String, private val candidateIds: ArrayList<Long>?) {
    suspend fun  execute() {
         try {
             // The fetch is moved onto the IO dispatcher, and any exception it throws is rethrown
             // here, so it reaches the catch blocks below.
             val response: Any? = withContext(Dispatchers.IO) {
                        fetchAgeWiseListFromServer(
                            ageFilterFrom,
                            ageFilterTo,
                            filterArg,
                            candidateIds
                        )
                    }

                    // A null response is still posted as SUCCESS with null data. A response of any
                    // other type makes the cast throw ClassCastException, which the generic
                    // handler reports as "No Candidates".
                    repository.newAgeWiseLiveData.postValue(
                        Resource(
                            Status.SUCCESS,
                            response as GetJSONResponseHelper.GetNewAgeWiseListResponse?,
                            null, null
                        )
                    )

        } catch (e: CancellationException) {
             // Cancellation ends the fetch without posting a result
         } catch (e: Exception) {
            // A message of exactly "11" (the server's non-success reply) is posted as error "1" without logging.
            // Every other exception is logged and reported as "No Candidates".
            if (e.message != null && e.message!! == "11") {
                 repository.newAgeWiseLiveData.postValue(
                     Resource(
                         Status.ERROR,
                         null,
                         "1", null
                     )
                 )

            }
            else {
                ActivityLogger.logErrorReport(
                    "CTMatrimonyAPIRepository fetchAgeWiseList error:",
                    e,
                    true
                )
                 repository.newAgeWiseLiveData.postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            "No Candidates"
                            , null
                        )
                    )
            }
        }
    }
}
