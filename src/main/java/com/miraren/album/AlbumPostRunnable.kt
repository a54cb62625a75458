package com.miraren.album

import com.miraren.AppUtils
import com.miraren.VVPollApp
import com.miraren.inbox.MessageFeedActivity
import com.miraren.translation.CTLangManager
import app.feed.AppExecutors

/**
 * mode 0 expects a MediaVideoFragment, 1 a result listener that gets an empty result, anything
 * else a MessageFeedActivity.
 */
class AlbumPostRunnable(private val target: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val fragment = target as MediaVideoFragment
                fragment.binding.playerLayout.videoPlayer.keepScreenOn = false
            }
            1 -> {
                val callback = target as app.layout.ResultNotifier.Listener
                callback.onResult(app.layout.EmptyResult)
            }
            else -> {
                val fragment = target as MessageFeedActivity
                fragment.stopRefreshing()
                fragment.isLoading = false
                // Read before the try so the flag can be cleared afterwards even if the work
                // throws.
                val languageChanged = fragment.pendingLanguageRefresh
                try {
                    AppExecutors.getInstance().background.execute(n1.g_2(fragment, 1))
                    fragment.updateList()
                    // Title, empty view and menu are redone only after a language change.
                    if (languageChanged) {
                        fragment.setScreenTitle(CTLangManager.getInstance().translate(VVPollApp.getAppName()))
                        fragment.showEmptyView(false)
                        fragment.refreshMenu()
                    }
                } catch (e: Exception) {
                    AppUtils.logException(e)
                }
                // Kept outside the try, so the flag is cleared and completion is signalled even
                // when updating fails.
                fragment.pendingLanguageRefresh = false
                fragment.onRefreshDone()
            }
        }
    }
}
