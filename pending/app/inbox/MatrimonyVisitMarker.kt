package app.inbox

import com.miraren.VVPollApp
import com.miraren.auth.OneShotValue
import com.miraren.inbox.model.MediaStoreHelper
import com.miraren.model.json.CTLocalPrefs
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Marks a matrimony profile as visited: upserts its `profileId;firstVisit;lastVisit`
 * entry in [CTLocalPrefs.seenIDs], increments the update counter for a new entry,
 * persists the prefs file and signals ignoreResult.
 *
 * Mirrors UserRepository.markMatrimonyProfileAsVisited: the seenIDs upsert
 * matches by profile id (not the full entry), the file is written on IO.
 */
class MatrimonyVisitMarker(
    private val profileId: Long,
    private val repository: UserRepository
) {

    suspend fun run() {
        // The lock covers the whole read, modify and write, so two concurrent visits cannot
        // overwrite each other's seenIDs changes.
        repository.scopeMutex.withLock {
            try {
                // read local prefs file, or start with empty prefs
                val context = VVPollApp.instance.applicationContext
                val s1 = MediaStoreHelper.readData(context, repository.getLocalPrefsFileName())
                // A missing or unreadable prefs file starts from empty prefs instead of failing.
                val localPrefs = s1?.let { Gson().fromJson(it, CTLocalPrefs::class.java) }
                    ?: CTLocalPrefs(emptyList())

                // update seenIDs
                val seenIDs: MutableList<String> =
                    localPrefs.seenIDs.toMutableList()

                var updateCount = 0
                val date = SimpleDateFormat(
                    "ddMMyyyy HHmmss",
                    Locale.getDefault()
                )
                // Local time, day-month-year then hours, minutes and seconds, with no separators
                // in either part.
                val currentDate = date.format(Date())

                // search the entries (profileId;first;last) for this profile id
                var matchFound = false
                for (i in 0..<seenIDs.size) {
                    val tokens = seenIDs[i].split(";")
                    // Entries whose first token is not a number never match. Only the first
                    // matching entry is updated.
                    if (tokens[0].toLongOrNull() == profileId) {
                        // A missing or empty first-visit token is replaced by the current time, so
                        // the entry always has both timestamps.
                        val epochfirst = tokens.getOrNull(1)?.ifEmpty { null } ?: currentDate
                        val updVal = "${profileId};${epochfirst};${currentDate}"
                        seenIDs[i] = updVal
                        matchFound = true
                        break
                    }
                }

                if (!matchFound) {// add new entry
                    seenIDs.add("${profileId};${currentDate};${currentDate}")
                    // The counter grows only for a newly seen profile, not for a repeat visit.
                    updateCount++
                }

                val updatedLocalPrefs = localPrefs.copy(
                    seenIDs = seenIDs,
                    seenIDsUpdateCount = localPrefs.seenIDsUpdateCount + updateCount
                )

                //trigger save file job
                withContext(Dispatchers.IO) {
                    SaveLocalPrefsJob(updatedLocalPrefs, repository).invoke()
                }
                // Success is signalled only after the save job returns.
                repository.ignoreResult.value = OneShotValue(true, null)

            } catch (e: CancellationException) {
                // Cancellation leaves ignoreResult unchanged.
                return@withLock
            } catch (_: Exception) {
                repository.ignoreResult.value = OneShotValue(false, null)
            }
        }
    }
}
