/*
 * Marks one banner item as read: runs MarkItemReadAction on the IO dispatcher, then records the id
 * as true in the view model's readStatus map.
 */
package app.viewmodel

import app.inbox.MarkItemReadAction
import com.miraren.ActivityLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BannerReadMarker(private val bannerViewModel: BannerViewModel, private val itemId: Int) {
    suspend fun mark() {
        try {
            withContext(Dispatchers.IO) { MarkItemReadAction(itemId) }
            // toMutableMap gives a new copy, or an empty map when nothing is set yet, so observers
            // receive a fresh map instead of an edited one.
            val currentMap = bannerViewModel.readStatus.value?.toMutableMap() ?: mutableMapOf()
            currentMap[itemId] = true
            bannerViewModel.readStatus.value = currentMap

        } catch (e: Exception) {
            // Cancellation is not reported.
            if (e !is CancellationException) {
                ActivityLogger.logErrorReport("BannerViewModel markItemAsRead error:", e, true)
            }
        }
    }
}
