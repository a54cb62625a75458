/*
 * Runs SyncDeviceContactsCoroutine against the view model's repository on the IO dispatcher, and
 * run() suspends until it returns.
 */
package app.viewmodel

import app.inbox.SyncDeviceContactsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncDeviceContactsTask(
    private val viewModel: UserViewModel
) {
    suspend fun run() {
        val repository = viewModel.repository

        // While repository.syncRunning is true, the sync is skipped and run() returns at once.
        if (!repository.syncRunning) {
            withContext(
                Dispatchers.IO,
                SyncDeviceContactsCoroutine(repository, null)
            )
        }
    }
}
