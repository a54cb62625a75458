/*
 * Looks up the recent feed ids for one doc type in the database. If there are any, it stores them
 * in pendingFeedIds, runs downloadAllFeeds and processAlert, then posts TRUE tagged with the doc
 * type. The ids are set before downloadAllFeeds runs, and downloadFeedsFromServer reads them into
 * FeedIDList.
 */
package app.inbox

import com.miraren.ActivityLogger
import com.miraren.AppDatabase
import com.miraren.auth.OneShotValue
import app.data.Resource
import app.data.Status
import java.util.ArrayList

/**
 * Downloads the recent feeds of [sDocType] and posts whether there were any.
 * Errors are reported and posted as FALSE.
 */
suspend fun FeedDownloadRepository.downloadIsMoreFeeds(sDocType: String) {
    try {
        val db = AppDatabase.getInstance()
        val mFeedIDs = db.getRecentMoreFeedIdsByType(sDocType)
        if (mFeedIDs.isNullOrEmpty()) {
            authResult.setValue(
                OneShotValue<Resource<Boolean>>(
                    Resource(Status.SUCCESS, java.lang.Boolean.FALSE, null, null),
                    sDocType
                )
            )
            return
        }

        // A new ArrayList copy, so later changes to the list returned by the database do not alter
        // pendingFeedIds.
        pendingFeedIds = ArrayList(mFeedIDs)

        downloadAllFeeds()
        processAlert()

        authResult.setValue(
            OneShotValue<Resource<Boolean>>(
                Resource(Status.SUCCESS, java.lang.Boolean.TRUE, null, null),
                sDocType
            )
        )
    } catch (e: Exception) {
        ActivityLogger.logErrorReport("FeedDownloadRepository downloadIsMoreFeeds error:", e, true)
        // A failure still posts Status.SUCCESS, only with FALSE, so observers see it the same way
        // as the no-ids case.
        authResult.setValue(
            OneShotValue<Resource<Boolean>>(
                Resource(Status.SUCCESS, java.lang.Boolean.FALSE, null, null),
                sDocType
            )
        )
    }
}
