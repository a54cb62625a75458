/*
 * Runs one device-contact sync on UserRepository and keeps syncRunning true for the whole run.
 * Outside impersonation mode it builds the contacts JSON, uploads it on the IO dispatcher and
 * posts true to syncCompleted only for Status 1; empty JSON, a null or failed response and
 * exceptions post false. Impersonation mode posts nothing.
 */
package app.inbox

import com.miraren.CommonUtils
import com.miraren.preference.CTPrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.syncDeviceContacts() {
    syncRunning = true
    try {
        val isImpersonation = CTPrefManager().getPref(false, "is_impersonation_mode") as Boolean
        if (!isImpersonation) {
            val jsonString = getAllContactsJson()
            if (jsonString.isNullOrEmpty()) {
                syncCompleted.postValue(false)
            } else {
                val response = withContext(Dispatchers.IO) {
                    syncAllContacts(jsonString)
                }
                if (response == null || response.Status != 1) {
                    syncCompleted.postValue(false)
                } else {
                    syncCompleted.postValue(true)
                }
            }
        }
    } catch (e: Exception) {
        CommonUtils.logException(e)
        syncCompleted.postValue(false)
    } finally {
        syncRunning = false
    }
}
