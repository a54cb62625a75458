/*
 * Creates a LocalPrefsSyncTask over the view model's repository and calls its run on
 * Dispatchers.IO, so the caller stays suspended meanwhile.
 */
package app.viewmodel

import app.inbox.LocalPrefsSyncTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class DoSyncLocalPrefsCoroutine(public final val viewModel: UserViewModel) {
    public suspend fun run() {
        withContext(Dispatchers.IO) { LocalPrefsSyncTask(this@DoSyncLocalPrefsCoroutine.viewModel.repository).run() }
    }
}
