package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine body the results screen launches in the view model's scope (CoroutineLauncher) after
 * the premium-family check: loads the member's seen profiles; they arrive in
 * repository.seenProfiles.
 */
class LoadSeenProfilesCoroutine(
    val viewModel: UserViewModel,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.loadSeenProfiles()
    }
}
