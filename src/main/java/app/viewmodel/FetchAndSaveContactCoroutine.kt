/*
 * Runs a ContactSaveTask for the view model's repository on Dispatchers.IO, guarded by the
 * repository's shared syncingFlag.
 */
package app.viewmodel

import app.inbox.ContactSaveTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class FetchAndSaveContactCoroutine(public final val viewModel: UserViewModel) {
    public suspend fun run() {
        // Skips the fetch when one has already been started.
        if (this.viewModel.repository.syncingFlag.compareAndSet(false, true)) {
            // This method leaves the flag true after the task ends, so later calls skip as long as
            // the flag stays set.
            withContext(Dispatchers.IO) { ContactSaveTask(viewModel.repository).run() }
        }

    }

}
