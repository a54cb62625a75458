package com.miraren

/**
 * Both jobs are cleared before the final flush and close.
 */
suspend fun shutdownFirebaseEventLogger() {
    try {
        AnalyticsTracker.eventJob.f(null)
        AnalyticsTracker.flushJob.f(null)
        AnalyticsTracker.flushEvents()
        AnalyticsTracker.closeLogger()
    } finally {
        // In finally, so this runs even if flushing or closing throws.
        mc.g0_2.b(AnalyticsTracker.loggerScope)
    }
}
