/*
 * Runs a SaveWelcomeMessageJob block, built from the CTApiViewModel's repository, on the IO
 * dispatcher, and run() suspends until that block returns.
 */
package app.viewmodel

import app.inbox.SaveWelcomeMessageJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveWelcomeMessageTask(
    private val viewModel: CTApiViewModel
) {
    suspend fun run() {
        val repository = viewModel.repository

        withContext(
            Dispatchers.IO,
            SaveWelcomeMessageJob(
                repository,
                null
            )
        )
    }
}
