package app.viewmodel

import app.inbox.CleanStorageCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Start cleaning
internal class StartCleaningTask(
    private val viewModel: CTCleanStorageViewModel,
    private val force: Boolean
) {
    suspend fun run() {
        val repository = viewModel.repository

        // force is passed through as given; cleaning runs on the IO dispatcher and run() waits for
        // it.
        withContext(
            Dispatchers.IO,
            CleanStorageCoroutine(
                repository,
                force,
                null
            )
        )
    }
}
