package app.viewmodel

import app.inbox.PremiumMatrimonyListFetch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class FetchPremiumMatrimonyListCoroutine(public final val viewModel: MatrimonyViewModel) {
    public suspend fun run() {
        // Suspends the caller until the list fetch finishes on the IO dispatcher.
        withContext(Dispatchers.IO, PremiumMatrimonyListFetch(this.viewModel.repository))
    }
}
