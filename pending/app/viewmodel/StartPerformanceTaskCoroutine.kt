/*
 * Runs a PerformanceTaskRunner built from the view model's source on Dispatchers.IO, and run
 * suspends until that block finishes.
 */
package app.viewmodel

import app.inbox.PerformanceTaskRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class StartPerformanceTaskCoroutine(public final val viewModel: LiveDataViewModel) {
    public suspend fun run() {
        withContext(Dispatchers.IO, PerformanceTaskRunner(this.viewModel.source))
    }
}
