/*
 * Runs a ScrollBannerLoader over the banner repository with the given type-name filter on the IO
 * dispatcher, suspending until it finishes.
 */
package app.viewmodel

import app.inbox.ScrollBannerLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScrollBannerGroupsLoader(private val bannerViewModel: BannerViewModel, private val typeNameFilter: String) {
    suspend fun load() {
        withContext(Dispatchers.IO) {
            ScrollBannerLoader(bannerViewModel.repository, typeNameFilter).load()
        }
    }
}
