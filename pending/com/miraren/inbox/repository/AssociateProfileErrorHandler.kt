/*
 * Cancellation handler for the associate-profile request; it ignores the cause and only logs a
 * fixed info line.
 */
package com.miraren.inbox.repository

import network.AppContainer

data object AssociateProfileErrorHandler : (Throwable?) -> Unit
{
    override fun invoke(cause: Throwable?)
    {
        AppContainer.logger().logInfo("Request AssociateProfileID")
    }
}
