/*
 * Builds a list of nonzero selection counts for a logged-in member and posts it once, wrapped in a
 * one-shot value. A request time is read from preferences, or created and stored on first use,
 * then passed to two IO-dispatched fetches run in sequence. A failed fetch only drops its own
 * records, so the post is still SUCCESS. Only failures outside those fetches post ERROR, and
 * cancellation anywhere posts nothing.
 */
package app.inbox

import android.content.Context
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.VVPollApp
import com.miraren.auth.OneShotValue
import com.miraren.inbox.repository.CTMatrimonyAPIRepository
import app.data.Resource
import app.data.Status as ResourceStatus
import app.model.TypedItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Continuation of CTMatrimonyAPIRepository.fetchMatrimonySelectionDetails():
 * fetches two sets of selection counts one after the other, keeps the records
 * with a count above zero, and posts the combined result.
 */
suspend fun fetchMatrimonySelectionDetails(repository: CTMatrimonyAPIRepository) {
    try {
        // Returning here posts nothing, so observers get no value for logged-out members.
        if (!AppUtils.isMemberLoggedIn()) return

        val sharedPref =
            VVPollApp.instance.applicationContext.getSharedPreferences("CTMatrimony", Context.MODE_PRIVATE)
        var reqTime = sharedPref.getLong("ReqTime", 0L)
        // A stored 0 means no time has been saved yet, so the first call saves the current time
        // and later calls reuse it for both fetches.
        if (reqTime == 0L) {
            reqTime = System.currentTimeMillis()
            try {
                val ed = sharedPref.edit()
                ed.putLong("ReqTime", reqTime)
                ed.apply()
            } catch (e: Exception) {
                // A failed save is only logged: this call still uses the new time, and the next
                // call will create and try to save another.
                AppUtils.logThrowableGlobal(e)
            }
        }

        val resultList = ArrayList<TypedItem>()

        try {
            val countResult = withContext(Dispatchers.IO) { repository.fetchSelectionCounts(reqTime) }
            // A null result adds nothing, and records with a Count of zero or below are dropped.
            countResult?.forEach { record ->
                if (record.Count > 0) {
                    resultList.add(TypedItem(20, record))
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the outer handler returns without posting.
            if (e is CancellationException) throw e
            // a failed fetch only leaves out its own records
        }

        try {
            val countResult = withContext(Dispatchers.IO) { repository.suggestionCountsCoroutine(reqTime) }
            countResult?.forEach { record ->
                if (record.Count > 0) {
                    resultList.add(TypedItem(21, record))
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // a failed fetch only leaves out its own records
        }

        repository.candidatesLiveData.postValue(OneShotValue(Resource(ResourceStatus.SUCCESS, resultList, null, null), null))

    } catch (e: CancellationException) {
        return
    } catch (e: Exception) {
        // An exception whose message is exactly "11" skips the error report but still posts ERROR
        // below.
        if (e.message != "11") {
            ActivityLogger.logErrorReport("CTMatrimonyAPIRepository fetchMatrimonySelectionDetails error:", e, true)
        }
        repository.candidatesLiveData.postValue(
                OneShotValue(Resource(ResourceStatus.ERROR, null, "CTMatrimonyAPIRepository fetchMatrimonySelectionDetails error", null), null))
    }
}
