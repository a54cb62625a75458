/*
 * Calls syncLocalPrefsCoroutine with the view model's repository and the forced flag inside
 * withContext on the IO dispatcher, so run() suspends until it completes.
 */
package app.viewmodel

import app.inbox.syncLocalPrefsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncLocalPrefsTask(
    private val viewModel: UserViewModel,
    private val forced: Boolean
) {
    suspend fun run() {
        val repository = viewModel.repository

        withContext(
            Dispatchers.IO
        ) {
            syncLocalPrefsCoroutine(
                repository,
                forced
            )
        }
    }
}
