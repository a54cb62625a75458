package app.feed2

import com.miraren.ActivityLogger as ErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads the items of the given banner and pre-caches the images of the first one.
 *
 * The cached items are used unless there are none, or they hold a stream video and
 * [isVideoCacheValid] reports false; in those cases the items are fetched again.
 *
 * No-op if the adapter has no handler.
 */
suspend fun ScrollBannerIdAdapter.preCacheNextItems(
    bannerPosition: Int
) {
    val handler = handler ?: return
    try {
        val cachedItems = handler.getBannerDetailsFromDb(bannerPosition)
        // && binds tighter than ||, so items are fetched again when there are none, or when some
        // item has a stream video and the video cache is not valid.
        val needsFetch = cachedItems == null || cachedItems.isEmpty() ||
            cachedItems.any { !it.StreamVideo.isNullOrEmpty() } && !handler.checkItemRead(bannerPosition)
        val items = if (needsFetch) {
            handler.fetchBannerDetailsFromApi(listOf(bannerPosition))
        } else {
            cachedItems
        }

        if (items != null && items.isNotEmpty()) {
            val item = items[0]
            try {
                // launch returns at once, so the catch below sees only a failure to launch; an
                // exception thrown inside preCacheImages surfaces in the scope, not here.
                scope.launch(Dispatchers.Main) { (PreCacheImagesContinuation(this@preCacheNextItems, item, null) as suspend CoroutineScope.() -> Unit)(this) }
            } catch (ie: Exception) {
                ErrorLogger.logErrorReport(
                    "ScrollBannerIdAdapter preCacheImages error:", ie, true
                )
            }
        }
    } catch (e: Exception) {
        ErrorLogger.logErrorReport(
            "ScrollBannerIdAdapter preCacheNextItems error for banner $bannerPosition:", e, true
        )
    }
}
