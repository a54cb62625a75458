/*
 * Runs cleanStorageCoroutine on the IO dispatcher with the StorageCleanViewModel's state and the
 * force flag, and run() suspends until it returns.
 */
package app.viewmodel

import app.inbox.cleanStorageCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Start cleaning
internal class StartCleaningTask(
    private val viewModel: StorageCleanViewModel,
    private val force: Boolean
) {
    suspend fun run() {
        // The value passed on as the repository comes from the view model's state property.
        val repository = viewModel.state

        withContext(
            Dispatchers.IO
        ) {
            cleanStorageCoroutine(
                repository,
                force
            )
        }
    }
}
