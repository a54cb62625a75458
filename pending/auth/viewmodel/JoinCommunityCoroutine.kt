/*
 * Joins the community for the given SiteMap through the view model's feedFinder and hands the
 * result to joinInProgress; any exception hands false there instead, with isLoading given false.
 */
package auth.viewmodel

import app.model.SiteMap

class JoinCommunityCoroutine(
    private val viewModel: LoginViewModel,
    private val siteMap: SiteMap,
) {

    suspend fun execute() {
        val joinStatus = viewModel.joinInProgress
        val loading = viewModel.isLoading


        try {
            // The loading flag is switched off again before the request runs
            loading.i(true)

            loading.i(false)
            val r = viewModel.feedFinder.joinCommunity(siteMap)
            joinStatus.i(r)

        } catch (e: Exception) {
            loading.i(false)
            joinStatus.i(false)
        }
    }
}
