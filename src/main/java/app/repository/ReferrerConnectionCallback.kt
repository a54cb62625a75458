package app.repository

import com.android.installreferrer.api.InstallReferrerClientImpl
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes CTReferrerRepository.connectClient with the install referrer string once the Play Store
 * service is connected. Any other outcome (unavailable, blocked, no permission, a failed read)
 * resumes with "", which the caller treats as no referrer.
 */
class ReferrerConnectionCallback(
    private val client: InstallReferrerClientImpl,
    private val continuation: CancellableContinuation<String>,
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (!continuation.isActive) return
        var referrer = ""
        if (responseCode == 0) {
            try {
                referrer = client.installReferrer.installReferrer ?: ""
            } catch (e: Exception) {
                referrer = ""
            }
        }
        continuation.resume(referrer)
    }

    override fun onInstallReferrerServiceDisconnected() {
        if (continuation.isActive) continuation.resume("")
    }
}
