/*
 * Downloads old feeds once and saves them as read, provided a session token exists. The
 * "lastGetOldFeedsRun" preference stays 0 until a download returns a non-null list; after that the
 * run time is stored, and later calls do nothing.
 */
package app.inbox

import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.VVPollApp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FeedDownloadRepository.downloadOldFeeds() {
    val prefManager = this.prefManager
    try {
        val sessionPrefs = VVPollApp.instance.sessionPrefs
        if (!sessionPrefs.hasToken()) return
        // A missing preference reads as the default 0L, which lets the download run.
        val lastFeedsRunTime = prefManager.getPref(0L, "lastGetOldFeedsRun") as Long
        if (lastFeedsRunTime == 0L) {
            val oldFeeds = withContext(Dispatchers.IO) {
                downloadOldFeedsFromServer()
            }
            if (oldFeeds != null) {
                if (!oldFeeds.isEmpty()) {
                    AppDatabase.getInstance().saveMsgFeedsAsRead(ArrayList(oldFeeds))
                }
                // The stamp is written even for an empty list, while a null result leaves it at 0
                // so the next call tries again.
                val currTime = System.currentTimeMillis()
                prefManager.setPref(currTime, "lastGetOldFeedsRun")
            }
        }
    } catch (e: CancellationException) {
        // Cancelled: nothing to report.
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("FeedDownloadRepository downloadOldFeeds error:", e, true)
    }
}
