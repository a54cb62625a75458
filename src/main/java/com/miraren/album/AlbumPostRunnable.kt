package com.miraren.album


/**
 * mode 0 expects a MediaVideoFragment, 1 a CacheHolder.CacheCallback that gets the built cache.
 */
class AlbumPostRunnable(private val target: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val fragment = target as MediaVideoFragment
                fragment.binding.playerLayout.videoPlayer.keepScreenOn = false
            }
            1 -> {
                val callback = target as app.layout.CacheHolder.CacheCallback
                callback.onCacheReady(app.layout.CacheHolder.cache)
            }
        }
    }
}
