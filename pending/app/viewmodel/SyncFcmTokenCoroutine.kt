/*
 * Runs an FcmTokenSyncContinuation built from the view model's repository on Dispatchers.IO, and
 * run suspends until that block finishes.
 */
package app.viewmodel

import app.inbox.FcmTokenSyncContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class SyncFcmTokenCoroutine(public final val viewModel: ApiViewModel) {
    public suspend fun run() {
        withContext(Dispatchers.IO, FcmTokenSyncContinuation(this.viewModel.repository))
    }
}
