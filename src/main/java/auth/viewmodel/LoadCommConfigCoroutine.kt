/*
 * Loads the community config for commId through updateCommunityConfig, an extension on feedFinder,
 * and publishes it to commConfig, with isLoading true during the call; any exception publishes
 * null instead.
 */
package auth.viewmodel

import app.inbox.updateCommunityConfig

class LoadCommConfigCoroutine(
    private val viewModel: LoginViewModel,
    private val commId: Int,
) {

    suspend fun execute() {
        val liveData = viewModel.commConfig
        val loading = viewModel.isLoading


        try {
            loading.value = true

            val commConfig = viewModel.feedFinder.updateCommunityConfig(commId)
            loading.value = false
            liveData.value = commConfig

        } catch (e: Exception) {
            loading.value = false
            liveData.value = null
        }
    }
}
