/*
 * Deletes the local prefs file, then reports the outcome through repository.errorFlag. In
 * impersonation mode it posts true and skips the upload. Otherwise it uploads an empty
 * CTLocalPrefs on the IO dispatcher and posts whether the response Status is 1. A missing
 * response, cancellation or any exception posts false.
 */
package app.inbox

import com.miraren.ActivityLogger
import com.miraren.VVPollApp
import com.miraren.inbox.model.MediaStoreHelper
import com.miraren.inbox.repository.UserRepository
import com.miraren.model.json.CTLocalPrefs
import com.miraren.preference.CTPrefManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CleanLocalPrefs {
    suspend fun cleanLocalPrefs(repository: UserRepository) {
        try {
            val context = VVPollApp.instance.applicationContext
            MediaStoreHelper.INSTANCE.deleteData(context, repository.getLocalPrefsFileName())

            val isImpersonation =
                CTPrefManager().getPref(false, "is_impersonation_mode") as Boolean
            if (isImpersonation) {
                repository.errorFlag.postValue(true)
                return
            }

            val localPrefs = CTLocalPrefs(emptyList())

            val resp = withContext(Dispatchers.IO) {
                repository.uploadMergedPrefsToServer(localPrefs)
            }

            repository.errorFlag.postValue(resp?.Status == 1)
        } catch (e: CancellationException) {
            repository.errorFlag.postValue(false)
        } catch (e: Exception) {
            val message = e.message
            // This is a substring match, so codes that begin with 1, such as 1, 10 or 104, skip
            // the error report while others are reported. The flag is set to false in both cases.
            if (message == null || !message.contains("Network request failed with error code: 1")) {
                ActivityLogger.logErrorReport("UserRepository cleanLocalPrefs error:", e, true)
            }
            repository.errorFlag.postValue(false)
        }
    }
}
