/*
 * Publishes the result of feedFinder's updateCommonConfig to uiConfig, or null on any exception,
 * without touching isLoading.
 */
package auth.viewmodel

import app.inbox.updateCommonConfig

class LoadUiConfigCoroutine(
    private val viewModel: LoginViewModel,
) {

    suspend fun execute() {
        val liveData = viewModel.uiConfig
        try {

            val uiConfig = viewModel.feedFinder.updateCommonConfig()
            liveData.value = uiConfig

        } catch (e: Exception) {
            liveData.value = null
        }
    }
}
