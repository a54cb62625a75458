package viewmodel

import android.os.Bundle
import app.repository.TrackInstallReferrerAction
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body launched by the splash screen: tracks the app link data (or the install
 * referrer when there is none) and posts LOADING / SUCCESS to the view model's result.
 */
class HandleAppLinkBlock(
    private val viewModel: AppLinkViewModel,
    private val bundle: Bundle?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TrackInstallReferrerAction(viewModel.repository, bundle).invoke()
    }
}
