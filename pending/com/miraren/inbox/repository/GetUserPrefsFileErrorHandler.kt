/*
 * Cancellation handler for the user-prefs-file request; it ignores the cause and only logs a fixed
 * info line.
 */
package com.miraren.inbox.repository

import network.AppContainer

data object GetUserPrefsFileErrorHandler : (Throwable?) -> Unit
{
    override fun invoke(cause: Throwable?)
    {
        AppContainer.logger().logInfo("Request GetUserPrefsFile")
    }
}
