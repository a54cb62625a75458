/*
 * Cancellation handler for device registration; it ignores the cause and logs a fixed info line.
 */
package com.miraren.inbox.repository

import network.AppContainer

data object RegisterDeviceErrorHandler : (Throwable?) -> Unit
{
    override fun invoke(cause: Throwable?)
    {
        AppContainer.logger().logInfo("Request register device")
    }
}
