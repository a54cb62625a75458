package app.inbox

import app.model.ProfileRepository
import com.miraren.ActivityLogger
import com.miraren.CTFileUtils
import com.miraren.DataCacheManager
import com.miraren.VVPollApp

/**
 * Suspend function to prune cache or data volume directories and report progress.
 *
 * Updates [UnreadState.unreadCount] with the progress reported by a
 * [ProgressForwarder] and sets [UnreadState.unreadFlag] to the
 * result. Any exception, cancellation included, sets the result to false.
 *
 * Parameters:
 * - repo: the [UnreadState] notified with progress of the cleaning operation.
 * - isForLowStorage: if true prunes the app cache directory older than 0 days;
 *   if false prunes the data volume directory older than 2 days.
 */
suspend fun cleanStorageCoroutine(
    repo: UnreadState,
    isForLowStorage: Boolean
) {
    try {
        // Progress restarts at 0 on every run.
        repo.unreadCount.postValue(0)
        val paramsMap = HashMap<String, String>()
        // The logged value mirrors the age passed to pruning below: 0 for low storage, 2
        // otherwise.
        paramsMap["days"] = if (isForLowStorage) "0" else "2"
        val profile = ProfileRepository.getInstance().getProfile()
        if (profile != null) {
            // The profile id is logged only when a profile is available.
            paramsMap["p_id"] = profile.ProfileID.toString()
        }
        ActivityLogger.logUserActivity("ct_clean_older_records_start", paramsMap, false, false)

        if (isForLowStorage) {
            CTFileUtils.pruneCacheOlderThanDays(
                VVPollApp.instance.cacheDir, 0, ProgressForwarder(repo),
                false
            )
        } else {
            val dataVolumeDir = DataCacheManager(VVPollApp.instance.applicationContext).dataVolumeDir
            // A null data volume dir prunes nothing, yet the run still reports 100 and true.
            if (dataVolumeDir != null) {
                CTFileUtils.pruneCacheOlderThanDays(
                    dataVolumeDir, 2,
                    ProgressForwarder(repo),
                    true
                )

            }
        }
        // Progress is forced to 100 whatever value the listener last reported.
        repo.unreadCount.postValue(100)
        repo.unreadFlag.postValue(true)
    } catch (e: Exception) {
        // CancellationException is an Exception, so cancellation also ends here with false.
        repo.unreadFlag.postValue(false)
    }
}
