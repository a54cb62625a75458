package app.inbox

import android.content.Context
import com.miraren.CTUtils
import com.miraren.VVPollApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Continuation of FirebaseRepository.syncFCMToken(): if a full refresh is
 * needed, fetches the FCM token, records the fetch time, and updates the
 * registration ID; otherwise just refreshes the registration.
 */
suspend fun syncFCMToken(repository: FirebaseRepository) {
    try {
        // No token is fetched when a full refresh isn't needed.
        if (!repository.needsRegistrationRefresh()) {
            repository.refreshRegistration()
            return
        }

        // The call suspends until the listener fires, and it resumes exactly once: with the token,
        // or with empty on failure.
        val token = suspendCancellableCoroutine<String> { continuation ->
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task ->
                // a failed task yields an empty token
                continuation.resume(if (task.isSuccessful) task.result.orEmpty() else "")
            }
        }
        // The fetch time is saved only for a non-empty token, so a failed fetch records nothing.
        if (token.isEmpty()) {
            repository.registrationStatus.setValue(false)
            return
        }

        repository.saveRegistrationFetchTime()

        val prefName = "CTFcmSettings"
        // The default is empty, so a missing stored ID gives "" instead of null.
        val registrationId = VVPollApp.instance
                .applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getString("fcm_registration_id", "")!!

        repository.updateRegistrationId(registrationId, token)

    } catch (e: Exception) {
        CTUtils.logThrowableGlobal(e)
        repository.registrationStatus.setValue(false)
    }
}
