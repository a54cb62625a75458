/*
 * Runs at most one user-actions check per local day, tracked through a start-of-day timestamp in
 * PendingUserActions. It loads the stored pending data and returns early if there is none or
 * today's check is already done. Otherwise it writes a loading marker under the CTUserAction
 * preference key and asks the server through fetchUserActionsFromServer. A reply whose edit action
 * appears in the stored editable list becomes a new record and is signalled through
 * profileUpdateResult. Otherwise the marker is stamped with today, so the server is not asked
 * again until the next day.
 */
package app.inbox

import android.preference.PreferenceManager
import androidx.core.content.edit
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.VVPollApp
import com.miraren.auth.OneShotValue
import com.miraren.inbox.repository.UserRepository
import com.miraren.sync.PendingUserActions
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches user actions from the server once a day and stores them in preferences
 */
internal suspend fun UserRepository.fetchUserActions() {
    try {
        // With no stored data there is no editable-action list to match against, so the check is
        // skipped without touching preferences.
        val pendingData = loadPendingSyncData() ?: return
        
        // A stored action without edit action and message is reset so it is fetched again
        if (pendingData.serverTimestamp != 0L) {
            if (pendingData.editAction.isEmpty() && pendingData.pendingValue.isEmpty()) {
                // Zero is the unfetched value and cannot equal today's start-of-day marker, so
                // this reset forces a fetch in the same call.
                pendingData.serverTimestamp = 0L
                statusMessage.postValue("ct_feed_action_blank")
            }
        }
        // A day is identified by the start-of-day millis of the current calendar, so the check
        // repeats once that value moves to the next day.
        val todayMarker = AppUtils.getStartOfDayMillis(Calendar.getInstance())
        if (pendingData.serverTimestamp == todayMarker) return
        
        // Prepare shared preference
        val pref = PreferenceManager.getDefaultSharedPreferences(VVPollApp.instance.applicationContext)
        
        // Store a loading marker while the server is asked for user actions
        val userAction = PendingUserActions().apply {
            // The marker is a new PendingUserActions rather than the loaded data, so this entry
            // and the final stamp hold default fields apart from the timestamp and loading flag.
            isLoading = true
        }
        val gson = Gson()
        pref.edit {
            putString("CTUserAction", gson.toJson(userAction))
        }

        // Network errors and non-success replies come back as null rather than throwing, which
        // falls through to the day stamp at the end.
        val responseBody = withContext(Dispatchers.IO) {
            fetchUserActionsFromServer()
        }
        if (responseBody != null) {
            val acceptableActions = pendingData.editableActions
            // The reply's action is lowercased with the default locale before lookup, so only
            // lowercase entries in the editable list can match; a null list accepts no reply.
            if (acceptableActions != null && acceptableActions.contains(responseBody.EditAction.lowercase(Locale.getDefault()))) {
                val newPendingData = PendingUserActions()
                // The timestamp is recomputed rather than reusing todayMarker, so a fetch that
                // crosses midnight is stamped with the new day.
                newPendingData.serverTimestamp = AppUtils.getStartOfDayMillis(Calendar.getInstance())
                newPendingData.isLoading = false
                newPendingData.isSynced = true
                newPendingData.profileId = responseBody.ProfileID
                newPendingData.pendingValue = responseBody.EditMessage
                newPendingData.editAction = responseBody.EditAction
                newPendingData.pendingPlace = responseBody.Suvichar
                newPendingData.pendingPlaceId = responseBody.ImageUrl
                val isBlock = responseBody.IsBlock
                val isCancellable = responseBody.IsCancellable
                newPendingData.isSaved = isBlock
                newPendingData.isVisible = isCancellable
                // Example: IsBlock true and IsCancellable false give isSaved true, isVisible false
                // and isLocked false; isLocked is true only when both flags are true.
                newPendingData.isLocked = isBlock && isCancellable
                newPendingData.pendingEdits = responseBody.PendingEdits
                // The new record is saved only when the marker's isPersistEnabled is set;
                // otherwise the loading marker stays stored while the update is still posted.
                if (userAction.isPersistEnabled) {
                    pref.edit {
                        putString("CTUserAction", gson.toJson(newPendingData))
                    }
                }
                // Trigger LiveData update
                profileUpdateResult.postValue(OneShotValue<Boolean>(true, "Main"))
                // Returning here skips the day stamp below, so the stored entry is whichever
                // record was written last.
                return
            }
        }
        // Mark today's check as done
        pref.edit {
            // The marker's fields are set inside the edit block before putString, so the saved
            // JSON carries today's timestamp with loading off.
            userAction.serverTimestamp = AppUtils.getStartOfDayMillis(Calendar.getInstance())
            userAction.isLoading = false
            putString("CTUserAction", Gson().toJson(userAction))
        }
    } catch (cancellation: CancellationException) {
        // Cancellation ends the fetch without logging
    } catch (e: Exception) {
        // Failures are logged and not rethrown, and any loading marker written earlier stays in
        // preferences.
        ActivityLogger.logErrorReport("UserRepository fetchUserActions error:", e, true)
    }
}
