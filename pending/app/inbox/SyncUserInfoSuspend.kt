package app.inbox

import app.model.ConfigManager
import app.model.ProfileRepository
import com.miraren.VVPollApp
import com.miraren.CTUtils

/**
 * Extension of [UserRepository] that hosts the `syncUserInfo` routine. It syncs the
 * user's profiles unless the index is empty, native work is stopped or the last
 * profile update check is too recent, and posts the outcome to
 * [UserRepository.loadingLiveData].
 */
private object SyncUserInfoSuspend {
    suspend fun UserRepository.syncUserInfo() {
        val isUserProfileLoadingLive = loadingLiveData

        try {
            // Sync runs only when the index is not empty, native work is not stopped, and at least
            // one day has passed since ProfilesUpdateCheck. The profile is read only if the first
            // two checks pass.
            val syncRequired =
                !(
                    ConfigManager.getInstance().indexEmpty() ||
                        (
                            VVPollApp.getStopNative() ||
                                CTUtils.daysBetween(
                                    ProfileRepository.getInstance().getProfile().ProfilesUpdateCheck,
                                    System.currentTimeMillis()
                                ) < 1L
                            )
                    )

            if (syncRequired) {
                // Posts whatever syncProfile returns.
                isUserProfileLoadingLive.j(this@syncUserInfo.syncProfile())
            } else {
                isUserProfileLoadingLive.j(false)
            }
        } catch (e: Exception) {
            // A failure posts false, the same value as a skipped sync.
            CTUtils.logThrowableGlobal(e)
            isUserProfileLoadingLive.j(false)
        }
    }
}
