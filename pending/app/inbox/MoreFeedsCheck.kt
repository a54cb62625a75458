package app.inbox

import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.auth.OneShotValue
import app.data.Resource
import app.data.ResourceStatus
import java.util.ArrayList

/**
 * Downloads the recent feeds of [sDocType] and posts whether there were any.
 * Errors are reported and posted as FALSE.
 */
suspend fun FeedDownloadRepository.downloadIsMoreFeeds(sDocType: String) {
    try {
        val db = AppDatabase.getInstance()
        val mFeedIDs = db.getRecentFeedIdsByType(sDocType)
        if (mFeedIDs.isNullOrEmpty()) {
            authResult.j(
                OneShotValue<Resource<Boolean?>?>(
                    Resource(ResourceStatus.SUCCESS, java.lang.Boolean.FALSE, null, null),
                    sDocType
                )
            )
            return
        }

        pendingFeedIds = ArrayList(mFeedIDs)

        downloadAllFeeds()
        processAlert()

        authResult.j(
            OneShotValue<Resource<Boolean?>?>(
                Resource(ResourceStatus.SUCCESS, java.lang.Boolean.TRUE, null, null),
                sDocType
            )
        )
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("FeedDownloadRepository downloadIsMoreFeeds error:", e, true)
        authResult.j(
            OneShotValue<Resource<Boolean?>?>(
                Resource(ResourceStatus.SUCCESS, java.lang.Boolean.FALSE, null, null),
                sDocType
            )
        )
    }
}
