/*
 * Stops the analytics tracker: it cancels the event and flush jobs, flushes events, closes the
 * logger and finally cancels the tracker's scope; the class wraps that sequence as a suspend
 * lambda.
 */
package com.miraren

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.Continuation

suspend fun shutdownFirebaseEventLogger() {
    try {
        AnalyticsTracker.eventJob?.cancel(null)
        AnalyticsTracker.flushJob?.cancel(null)
        AnalyticsTracker.flushEvents()
        AnalyticsTracker.closeLogger()
    } finally {
        // Runs even when flushing or closing throws, and comes last because the coroutine running
        // this body lives in that same scope.
        AnalyticsTracker.loggerScope.cancel()
    }
}

/**
 * Coroutine body VVPollApp.onTerminate launches in the tracker's scope: runs
 * shutdownFirebaseEventLogger.
 */
class FirebaseEventLoggerShutdown(arity: Int, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        shutdownFirebaseEventLogger()
    }
}
