/*
 * Serializes local preferences to JSON and stores them through MediaStoreHelper under the
 * repository's device name. When stampPrefs is true, lastModified is first set to the current
 * epoch milliseconds.
 */
package com.miraren.inbox.repository

import com.miraren.VVPollApp
import com.miraren.inbox.model.MediaStoreHelper
import com.miraren.model.json.CTLocalPrefs
import com.google.gson.Gson

suspend fun saveLocalPrefsCoroutine(
    stampPrefs: Boolean,
    prefs: CTLocalPrefs,
    repository: UserRepository
) {
    val finalPrefs = if (stampPrefs) {
        // The copy leaves the caller's prefs object unchanged.
        prefs.copy(lastModified = System.currentTimeMillis())
    } else {
        prefs
    }

    val prefsJsonString = Gson().toJson(finalPrefs)

    MediaStoreHelper.saveData(
        VVPollApp.getInstance().applicationContext,
        repository.getDeviceName(),
        prefsJsonString
    )
}
