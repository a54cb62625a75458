/*
 * Decides whether to fetch contact details the user may save, and posts them to the repository's
 * contactLookup for observers. Several preference checks must all pass before the network call
 * runs. Every exit, including the early returns, clears repository.syncingFlag in the finally
 * block.
 */
package app.inbox

import com.miraren.ActivityLogger
import com.miraren.AppUtils as CTUtils
import com.miraren.preference.CTPrefManager
import com.miraren.inbox.repository.UserRepository
import com.miraren.sync.ContactSyncHelper
import java.util.Calendar
import java.util.concurrent.CancellationException

class ContactSaveTask(private val repository: UserRepository) {

    suspend fun run() {
        try {
            val ctPref = CTPrefManager()
            val isImpMode = ctPref.getPref(false, "is_impersonation_mode") as Boolean
            if (isImpMode) return

            // Example: joined 600 minutes ago, which is below 1440, so the task returns here.
            val communityJoinTime = ctPref.getPref(0L, "communityJoinTime") as Long
            // Only once a day has passed since joining the community
            if (CTUtils.minutesBetween(communityJoinTime, System.currentTimeMillis()) < (24 * 60)) return

            val saveContactTapTime = ctPref.getPref(0L, "Save Contact Btn Tap Time") as Long
            // Not more than once every five days
            if (CTUtils.minutesBetween(saveContactTapTime, System.currentTimeMillis()) < (5 * 24 * 60)) return

            val lastFailTime = ctPref.getPref(0L, "CTContact API Fail Time") as Long
            // Skips the call for the rest of the day when the stored failure time equals today's
            // start-of-day value.
            if (lastFailTime == CTUtils.getStartOfDayMillis(Calendar.getInstance())) return

            val response = repository.fetchCTContact()

            if (response != null) {
                val helper = ContactSyncHelper(response.MobileNos, response.EmailIDs)
                helper.prepare()

                // When the helper produced no content values, nothing is posted and contactLookup
                // keeps its previous value.
                if (helper.contentValues.size > 0) {
                    // Takes the first mobile number, or null when the list is missing or empty.
                    val ph = if (response.MobileNos != null && response.MobileNos.size > 0) {
                        response.MobileNos[0]
                    } else {
                        null
                    }
                    // A null ContactName or PromptMessage throws on the !! below. The generic
                    // catch handles it by posting null.
                    repository.contactLookup.postValue(
                        UserRepository.CTContactLookup(
                            helper.contentValues,
                            helper.lookupKey,
                            helper.contactRowId,
                            response.ContactName!!,
                            response.PromptMessage!!,
                            ph
                        )
                    )
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being logged and turned
            // into a null post.
            throw e
        } catch (ez: Exception) {
            val message = ez.message
            // This is a substring match, so messages for codes 10, 11 or 12 also contain "code: 1"
            // and skip the report. Null is still posted below in every case.
            if (message == null || !message.contains("Network request failed with error code: 1", false)) {
                ActivityLogger.logErrorReport("UserRepository fetchAndSaveCTContact error:", ez, true)
            }
            repository.contactLookup.postValue(null)
        } finally {
            repository.syncingFlag.set(false)
        }
    }
}
