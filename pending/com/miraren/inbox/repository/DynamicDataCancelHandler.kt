/*
 * Logs the GetDynamicData request label through AppContainer when its fetch coroutine is
 * cancelled.
 */
package com.miraren.inbox.repository

import network.AppContainer

object DynamicDataCancelHandler {
    @JvmStatic
    fun logCancel(e: Throwable?) {
        AppContainer.instance.logRequest("Request GetDynamicData")
    }
}
