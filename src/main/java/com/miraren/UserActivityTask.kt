package com.miraren

import android.os.Build
import app.model.ConfigManager
import app.model.ProfileRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

/**
 * Coroutine body of ActivityLogger.logUserActivity. With dailyOnly the event is sent at most once
 * a day (and only while online); the day is stored under the event name. The event gets the
 * device brand and model, the community, and for a logged-in member the gender and marital status
 * (and the profile id with includeProfileId); the caller's params come last and win.
 */
class UserActivityTask(
    private val dailyOnly: Boolean,
    private val eventName: String,
    private val params: Map<*, *>?,
    private val includeProfileId: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        try {
            if (dailyOnly) {
                val startOfDayMillis = AppUtils.getStartOfDayMillis(Calendar.getInstance())
                if (!AppUtils.isNetworkConnected() || VVPollApp.getLongPref(eventName) == startOfDayMillis) {
                    return Unit
                }
                logEventInfo()
                VVPollApp.setLongPref(startOfDayMillis, eventName)
            } else {
                logEventInfo()
            }
        } catch (e: Exception) {
            ActivityLogger.logError("logUserActivity error: $eventName", e)
        }
        return Unit
    }

    private fun logEventInfo() {
        val map = HashMap<String?, String>()
        map["brand"] = Build.BRAND
        map["brand_model"] = Build.BRAND + ' ' + Build.MODEL
        if (ConfigManager.getInstance().config.Index.isNotEmpty()) {
            map["comm_id"] = ConfigManager.getInstance().config.CommunityID.toString()
        }
        if (AppUtils.isMemberLoggedIn()) {
            val profile = ProfileRepository.getInstance().getProfile()
            if (profile != null) {
                map["gender"] = profile.Gender ?: ""
                map["marital_status"] = profile.MaritalStatus ?: ""
                if (includeProfileId) {
                    map["p_id"] = profile.ProfileID.toString()
                }
            }
        }
        params?.forEach { (key, value) -> map[key?.toString()] = value?.toString() ?: "" }
        AnalyticsTracker.logEvent(eventName, map)
    }
}

/**
 * Coroutine body of ActivityLogger.logUserActivityWithContext: reports the message under the
 * tag through AnalyticsTracker.logExceptionFromMessage.
 */
class MessageLogTask(
    private val methodTag: String,
    private val message: String,
    private val context: android.content.Context,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        AnalyticsTracker.logExceptionFromMessage(methodTag, message, context)
        return Unit
    }
}
