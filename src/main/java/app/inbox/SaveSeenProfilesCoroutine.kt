/*
 * Merges a batch of seen profiles into the SeenIDs list stored in local prefs, holding the
 * repository's scope mutex so these saves run one at a time. It parses the stored records,
 * overlays the incoming ones by id, serializes the result and writes it on the IO dispatcher. It
 * then posts true to seenProfilesSaved, or false on any exception.
 */
package app.inbox

import com.miraren.inbox.repository.UserRepository
import com.miraren.inbox.repository.UserRepository.SeenRecord
import com.miraren.VVPollApp
import com.miraren.inbox.model.MediaStoreHelper
import com.miraren.model.json.CTLocalPrefs
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap

suspend fun UserRepository.saveSeenProfiles(profileMap: Map<Long, Pair<String, String?>>) {
    scope.withLock {
        try {
            val context = VVPollApp.instance.applicationContext
            val gson = Gson()

            val currentJson = MediaStoreHelper.INSTANCE.readData(context, getLocalPrefsFileName())
            // A missing file, or JSON that Gson parses to null, starts from an empty seen list.
            val currentPrefs = if (currentJson != null) {
                gson.fromJson(currentJson, CTLocalPrefs::class.java) ?: CTLocalPrefs(emptyList())
            } else {
                CTLocalPrefs(emptyList())
            }

            val oldSet = currentPrefs.SeenIDs

            // 1. Parse current into map
            val currentRecords = oldSet.mapNotNull { parseSeenRecord(it) }
            // Sized for a 0.75 load factor: 30 records give 30/0.75+1 = 41, and 11 or fewer
            // records fall to the floor of 16.
            val capacity = maxOf(16, (currentRecords.size / 0.75).toInt() + 1)
            val currentMap = LinkedHashMap<Long, SeenRecord>(capacity).apply {
                currentRecords.forEach { this[it.id] = it }
            }.toMutableMap()

            // 2. Parse incoming objects
            val newRecords = profileMap.map { (id, pair) ->
                SeenRecord(id, pair.first, pair.second)
            }.associateBy { it.id }

            // 3. Count new items
            val insertedCount = newRecords.keys.subtract(currentMap.keys).size

            // 4. Merge (Put entries from newRecords into currentMap)
            currentMap.putAll(newRecords)

            // 5. Serialize back to list
            val mergedList = currentMap.values.map { it.serialize() }

            // The update count grows only by ids not already stored. For example, 3 incoming
            // records with 1 already present add 2. Replaced ids keep their original position in
            // the list.
            val updatedPrefs = currentPrefs.copy(
                SeenIDs = mergedList,
                seenIDsUpdateCount = currentPrefs.seenIDsUpdateCount + insertedCount
            )

            withContext(Dispatchers.IO) {
                saveLocalPrefs(updatedPrefs)
            }
            seenProfilesSaved.postValue(true)
        } catch (e: Exception) {
            seenProfilesSaved.postValue(false)
        }
    }
}
