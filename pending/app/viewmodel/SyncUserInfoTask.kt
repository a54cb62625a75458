/*
 * Runs a SyncUserInfoSuspend block against the view model's repository on the IO dispatcher, and
 * run() suspends until that block returns.
 */
package app.viewmodel

import app.inbox.SyncUserInfoSuspend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncUserInfoTask(
    private val viewModel: UserViewModel
) {
    suspend fun run() {
        val repository = viewModel.repository

        withContext(
            Dispatchers.IO,
            SyncUserInfoSuspend(repository, null)
        )
    }
}
