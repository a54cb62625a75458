/*
 * Calls the repository's fetchPremiumMatrimonyList on Dispatchers.IO, and run suspends until it
 * completes, rethrowing anything it throws.
 */
package app.viewmodel

import app.inbox.fetchPremiumMatrimonyList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class FetchPremiumMatrimonyListCoroutine(public final val viewModel: MatrimonyViewModel) {
    public suspend fun run() {
        withContext(Dispatchers.IO) { this@FetchPremiumMatrimonyListCoroutine.viewModel.repository.fetchPremiumMatrimonyList() }
    }
}
