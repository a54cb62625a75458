package com.miraren

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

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
