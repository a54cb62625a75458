/*
 * Decides whether the cached UI config must be rebuilt. A missing config index or a true
 * CTReloadConfig preference removes the cached UI config and posts true to booleanLiveData;
 * otherwise it posts false.
 */
package app.inbox

import app.model.ConfigManager
import com.miraren.ActivityLogger
import com.miraren.preference.CTPrefManager

suspend fun ChatRepository.isNewInstall() {
    try {
        val preferenceManager = CTPrefManager()
        val updateRequired = preferenceManager.getPref(false, "CTReloadConfig") as Boolean
        val configIndex = ConfigManager.getInstance().config.Index

        if (configIndex.isEmpty() || updateRequired) {
            removeUiConfigFromCache()
            booleanLiveData.setValue(true)
        } else {
            booleanLiveData.setValue(false)
        }

    } catch (e: Exception) {
        // Any failure, including a stored preference that is not a Boolean, is logged and posts
        // false.
        ActivityLogger.logErrorReport("CTApiRepository isNewInstall error:", e, true)
        booleanLiveData.value = false
    }
}
