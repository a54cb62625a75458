/*
 * Keeps a push registration token and its daily fetch marker in the "CTFcmSettings" preferences
 * and reports the result of a refresh through registrationStatus. needsRegistrationRefresh decides
 * whether a refresh is due. refreshRegistration reads the new and current tokens and passes them
 * to updateRegistrationId, which saves the new token and calls verifyRegistration only when the
 * two tokens differ. Errors are logged and post false. LiveData.setValue must be called on the
 * main thread, so the suspend methods here must run on the main thread.
 */
package app.inbox

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import app.model.ConfigManager
import com.miraren.CTUtils
import com.miraren.VVPollApp
import com.miraren.preference.CTPrefManager
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FcmRegistrationManager(val owner: UserRepository) {
    val registrationStatus = MutableLiveData<Boolean>()

    /**
     * Returns true only when the config index is non-empty and either no token is saved or the
     * saved fetch day is not today. It returns false when the index is empty or when reading
     * throws.
     */
    fun needsRegistrationRefresh(): Boolean {
        try {
            if (!ConfigManager.getInstance().isIndexEmpty()) {
                val preferences = CTPrefManager("CTFcmSettings")
                val savedToken = preferences.getPref("", "fcm_new_registration_id") as String
                val fetchTime = preferences.getPref(0L, "fcm_registration_id_fetch_time") as Long

                // Both sides are start-of-day millis, so a marker saved earlier today compares
                // equal and one saved yesterday does not, which forces a refresh.
                return fetchTime != CTUtils.getStartOfDayMillis(Calendar.getInstance()) ||
                        savedToken.isEmpty()
            }
        } catch (e: Exception) {
            CTUtils.logThrowableGlobal(e)
        }
        return false
    }

    fun saveRegistrationFetchTime() {
        val prefs = VVPollApp.instance.applicationContext.getSharedPreferences(
            "CTFcmSettings", Context.MODE_PRIVATE
        )
        // Stores the start of the day rather than the current time, so the equality check in
        // needsRegistrationRefresh holds for the rest of the day.
        val now = CTUtils.getStartOfDayMillis(Calendar.getInstance())
        prefs.edit {
            putLong("fcm_registration_id_fetch_time", now)
        }
    }

    suspend fun refreshRegistration() {
        try {
            val prefs = CTPrefManager("CTFcmSettings")
            val newToken = prefs.getPref("", "fcm_new_registration_id") as String
            val currentToken = prefs.getPref("", "fcm_registration_id") as String

            updateRegistrationId(currentToken, newToken)
        } catch (e: Exception) {
            CTUtils.logThrowableGlobal(e)
            registrationStatus.value = false
        }
    }

    /**
     * Returns true only for a non-empty token when owner.loadingLive reads true after
     * SyncUserInfoSuspend has finished on the IO dispatcher.
     */
    suspend fun verifyRegistration(token: String?): Boolean {
        try {
            if (token == null || token.isEmpty()) {
                registrationStatus.value = false
                return false
            }
            withContext(Dispatchers.IO) {
                SyncUserInfoSuspend(owner)
            }
            if(owner.loadingLive.value == true) {
                registrationStatus.value = true
                return true
            } else {
                registrationStatus.value = false
            }
        } catch (e: Exception) {
            CTUtils.logThrowableGlobal(e)
            registrationStatus.value = false
        }
        return false
    }

    suspend fun updateRegistrationId(oldToken: String, newToken: String) {
        try {
            if (newToken.isEmpty()) {
                registrationStatus.value = false
                return
            }

            val prefs = VVPollApp.instance.applicationContext.getSharedPreferences(
                "CTFcmSettings", Context.MODE_PRIVATE
            )
            // The new token is saved before the comparison, so it persists even when the later
            // verification fails.
            prefs.edit {
                putString("fcm_new_registration_id", newToken)
            }

            // If the token is unchanged, success is posted without syncing with the server.
            if (oldToken == newToken) {
                registrationStatus.value = true
                return
            }

            verifyRegistration(newToken)
        } catch (e: Exception) {
            CTUtils.logThrowableGlobal(e)
            registrationStatus.value = false
        }
    }
}
