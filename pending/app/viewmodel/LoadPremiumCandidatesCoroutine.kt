package app.viewmodel

import app.inbox.PremiumCandidatesLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class LoadPremiumCandidatesCoroutine(public final val viewModel: MatrimonyViewModel,public final val userCaste: String) {
    public suspend fun run() {
        // userCaste goes to the loader with the repository; the work runs on the IO dispatcher.
        withContext(Dispatchers.IO, PremiumCandidatesLoader(this.userCaste, this.viewModel.repository))
    }
}
