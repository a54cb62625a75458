package app.inbox

import android.content.Context
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.VVPollApp
import com.miraren.inbox.repository.UserRepository
import com.miraren.model.json.CTLocalPrefs
import com.miraren.preference.CTPrefManager
import com.google.gson.Gson
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------------------------------------------------------------------------
// syncLocalPrefsCoroutine
//
// Merges the local preferences with the remotely saved copy:
//   1. LocalPrefsLoader()                      – load local prefs (IO thread)
//   2. premiumFamilyCoroutine()  – check premium status (IO thread)
//   3. UserPreferenceFetcher().fetch()     – get the remote file path (IO thread)
//   4. httpGet() + mergeSeenProfiles()         – read remote prefs and merge
//   5. uploadMergedPrefsToAzure()              – save merged prefs remotely (IO thread)
//   6. clearSyncedPrefs()                      – reset counters, save locally (IO thread)
// ---------------------------------------------------------------------------
internal suspend fun syncLocalPrefsCoroutine(repo: UserRepository, forceSync: Boolean) {
    // The caller learns the outcome through this flag: true only after the merged prefs are
    // uploaded (or upload is skipped) and saved locally.
    val threadStatusLiveData = repo.refreshFlag
    try {
        // ── Phase 1: Load fresh local preferences ───────────────────────────
        val freshPrefs = withContext(Dispatchers.IO) {
            LocalPrefsLoader(repo, null).invokeSuspend(Unit) as CTLocalPrefs
        }

        // Determine whether a sync is needed at all
        val isSyncDue = when {
            forceSync -> true

            // Periodic sync: sync if the configured number of days has elapsed
            // AND there are unmerged seen-IDs to push.
            // A config value of 0 or less skips this check.
            else -> {
                val configDays = VVPollApp.instance.applicationContext.getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE)
                    .getInt("SyncViewLogFileInDays", 0)
                if (configDays > 0) {
                    val lastSyncMs = VVPollApp.getLongPref("PrefLastLocalFileSync")
                    val elapsed = AppUtils.daysBetween(lastSyncMs, System.currentTimeMillis())
                    // A negative gap, such as a last-sync time ahead of the device clock, counts
                    // as a full period so the sync is not blocked. With configDays 3 and elapsed
                    // -2, realTimeDelay is 3, which is due.
                    val realTimeDelay = if (elapsed < 0) configDays.toLong() else elapsed
                    // Both conditions must hold. An elapsed period with no pending seen-IDs does
                    // not sync.
                    realTimeDelay >= configDays && freshPrefs.seenIDsUpdateCount > 0
                } else false
            }
        }

        // Also sync whenever >= 50 seen-IDs are waiting
        val isSyncRequired = isSyncDue || freshPrefs.seenIDsUpdateCount >= 50

        if (!isSyncRequired) {
            threadStatusLiveData.postValue(false)
            return
        }

        // ── Phase 2: Check premium status ───────────────────────────────────
        // A failure while checking ends the sync and reports it as not synced.
        try {
            val premiumResponse = withContext(Dispatchers.IO) {
                premiumFamilyCoroutine()
            }

            // Only premium families sync. A null response is treated the same as non-premium.
            if (premiumResponse == null || !premiumResponse.IsPremium) {
                threadStatusLiveData.postValue(false)
                return
            }
        } catch (e: Exception) {
            threadStatusLiveData.postValue(false)
            return
        }

        // ── Phase 3: Fetch the remote file path for the current user ────────
        val prefResponse = withContext(Dispatchers.IO) {
            UserPreferenceFetcher().fetch()
        }

        // A missing path becomes "", so the merge runs against an empty remote copy and nothing is
        // downloaded.
        val uploadFilePath = prefResponse?.FilePath ?: ""

        // ── Phase 4: Fetch previously saved remote prefs and merge ───────────
        val remotePrefs: CTLocalPrefs = if (uploadFilePath.isNotEmpty()) {
            val json = withContext(Dispatchers.IO) {
                FileContentFetch(uploadFilePath).run()
            }
            // An empty body or unparseable JSON falls back to an empty remote copy, so local
            // seen-IDs are still merged and uploaded rather than lost.
            if (json.isNullOrEmpty()) {
                CTLocalPrefs(emptyList())
            } else {
                try {
                    Gson().fromJson(json, CTLocalPrefs::class.java)
                } catch (_: Exception) { CTLocalPrefs(emptyList()) }
            }
        } else {
            CTLocalPrefs(emptyList())
        }

        val mergedPrefs = repo.mergeLocalPrefs(freshPrefs, remotePrefs)
        val nowMs = System.currentTimeMillis()
        // The stamp is applied to the copy that is uploaded and saved locally, so both carry the
        // same time.
        val stampedPrefs = mergedPrefs.copy(seenIDsLastSync = nowMs)

        // ── Phase 5: Upload merged prefs (skipped in impersonation mode) ─────
        val isRealTimeOnlyMode = CTPrefManager().getPref(false, "is_impersonation_mode") as Boolean
        // In impersonation mode nothing is uploaded, but the local counter is still reset as if
        // the upload succeeded.
        val uploadSucceeded = if (isRealTimeOnlyMode) {
            true
        } else {
            val saveResponse = withContext(Dispatchers.IO) {
                repo.uploadMergedPrefsToServer(stampedPrefs)
            }
            // Only Status 1 counts as success. A null response keeps the pending count, so the
            // next run retries.
            saveResponse?.Status == 1
        }

        if (uploadSucceeded) {
            // ── Phase 6: Reset sync counters, save locally ───────────────────
            val syncedPrefs = stampedPrefs.copy(seenIDsUpdateCount = 0)
            withContext(Dispatchers.IO) {
                repo.saveLocalPrefs(syncedPrefs)
            }
            // The timestamp is written after the local save, so a failed save leaves the periodic
            // check due.
            VVPollApp.setLongPref(System.currentTimeMillis(), "PrefLastLocalFileSync")
            threadStatusLiveData.postValue(true)
        } else {
            threadStatusLiveData.postValue(false)
        }

    } catch (e: CancellationException) {
        // Cancellation is caught before the general handler, so it never produces an error report.
        threadStatusLiveData.postValue(false)
    } catch (e: Exception) {
        threadStatusLiveData.postValue(false)
        val msg = e.message
        // Failures carrying this network message are not sent to the error log.
        if (msg == null || msg != "Network request failed with error code: 1") {
            ActivityLogger.logErrorReport("UserRepository syncLocalPrefs error:", e, true)
        }
    }
}
