/*
 * Runs a LogUserPreferences block against the view model's repository on the IO dispatcher, and
 * run() suspends until the block returns.
 */
package app.viewmodel

import app.inbox.LogUserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserLogPreferencesTask(
    private val viewModel: UserViewModel
) {
    suspend fun run() {
        val repository = viewModel.repository

        withContext(
            Dispatchers.IO,
            LogUserPreferences(
                repository,
                null
            )
        )
    }
}
