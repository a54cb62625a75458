/*
 * Sends an analytics event through FirebaseEventLogger, or queues the name and params on its event
 * channel while the logger reports it is not initialized.
 */
package com.miraren

import kotlinx.coroutines.channels.trySendBlocking

class LogEventCoroutine {

    suspend fun logEvent(eventName: String, params: HashMap<String?, Any?>?) {
        try {
            if (!FirebaseEventLogger.isInitialized.get()) {
                // queue the event until the logger is ready
                FirebaseEventLogger.eventQueue.trySendBlocking(Pair(eventName, params))
                return
            }

            FirebaseEventLogger.sendEvent(eventName, params)
        } catch (e: Exception) {
            val crashlytics = FirebaseEventLogger.crashlytics
            if (crashlytics != null) {
                crashlytics.recordException(e)
            }
        }
    }
}
