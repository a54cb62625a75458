package app.inbox

import com.miraren.ActivityLogger
import com.miraren.inbox.repository.UserRepository
import com.miraren.preference.CTPrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Body of UserRepository.doSyncLocalPrefs:
 * performs the local file sync if the manual-sync flag is set.
 */
class LocalPrefsSyncTask(private val repository: UserRepository) {

    suspend fun run() {
        try {
            val prefManager = CTPrefManager()
            // If sync not requested, we are done
            if (!(prefManager.getPref(false, "PrefManualLocalFileSync") as Boolean)) {
                return
            }
            // Reset the flag
            prefManager.setPref(false, "PrefManualLocalFileSync")
            // The flag is cleared before the sync runs, so a sync that fails is not retried until
            // the flag is set again.
            withContext(Dispatchers.IO) {
                syncLocalPrefsCoroutine(repository, true)
            }
        } catch (e: CancellationException) {
            // Cancellation clears refreshFlag like other failures but skips the error report.
            repository.refreshFlag.postValue(false)
            return
        } catch (e: Exception) {
            repository.refreshFlag.postValue(false)
            ActivityLogger.logErrorReport(
                "UserRepository doSyncLocalPrefs error:",
                e,
                true
            )
        }
    }
}
