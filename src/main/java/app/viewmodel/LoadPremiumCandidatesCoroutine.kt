/*
 * As a suspend function of a CoroutineScope, it runs a PremiumCandidatesLoader built from the user
 * caste and the view model's repository as the Dispatchers.IO block.
 */
package app.viewmodel

import app.inbox.PremiumCandidatesLoader
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class LoadPremiumCandidatesCoroutine(public final val viewModel: MatrimonyViewModel,public final val userCaste: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        // The loader gets null as its third argument and is cast to the block type that
        // withContext expects.
        withContext(Dispatchers.IO, PremiumCandidatesLoader(this.userCaste, this.viewModel.repository, null) as suspend CoroutineScope.() -> Unit)
    }
}
