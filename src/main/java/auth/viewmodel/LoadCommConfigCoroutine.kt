package auth.viewmodel

class LoadCommConfigCoroutine(
    private val viewModel: LoginViewModel,
    private val commId: Int,
) {

    suspend fun execute() {
        val liveData = viewModel.commConfig
        val loading = viewModel.isLoading


        try {
            loading.i(true)

            // Loading is cleared before the config is passed on, and any exception passes null
            // instead.
            val commConfig = viewModel.feedFinder.updateCommunityConfig(commId)
            loading.i(false)
            liveData.i(commConfig)

        } catch (e: Exception) {
            loading.i(false)
            liveData.i(null)
        }
    }
}
