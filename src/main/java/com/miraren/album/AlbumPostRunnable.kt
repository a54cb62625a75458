/*
 * Posted runnable with two jobs, chosen by mode. Mode 0 clears a video fragment's keep-screen-on
 * flag, and mode 1 hands the shared CacheHolder.cache to a waiting callback. Other modes do
 * nothing.
 */
package com.miraren.album


/**
 * mode 0 expects a StreamVideoFragment, 1 a CacheHolder.CacheCallback that gets the built cache.
 */
class AlbumPostRunnable(private val target: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val fragment = target as StreamVideoFragment
                fragment.binding.includedBinding.playerView.keepScreenOn = false
            }
            1 -> {
                val callback = target as app.layout.CacheHolder.CacheCallback
                callback.onCacheReady(app.layout.CacheHolder.cache)
            }
        }
    }
}
