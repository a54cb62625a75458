/*
 * Cancellation handler for the preference upload; it ignores the cause and logs a fixed info line.
 */
package com.miraren.inbox.repository

import network.AppContainer

data object SaveUserPrefsErrorHandler : (Throwable?) -> Unit
{
    override fun invoke(cause: Throwable?)
    {
        AppContainer.logger().logInfo("Request SaveUserPrefs")
    }
}
