/*
 * Logs the GetUserPrefs request label through AppContainer when its fetch is cancelled.
 */
package com.miraren.inbox.repository

import network.AppContainer

object UserPrefsCancelHandler {
    @JvmStatic
    fun logCancel(e: Throwable?) {
        AppContainer.instance.logRequest("Request GetUserPrefs")
    }
}
