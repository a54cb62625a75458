package viewmodel

import app.repository.LiveGameDataCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body launched by the splash screen for a logged-in member: loads the live game data
 * and posts the result (a StreamInfo or null) to the view model's result.
 */
class LoadNavigationBlock(private val viewModel: NavigationViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LiveGameDataCoroutine(viewModel.repository).run()
    }
}
