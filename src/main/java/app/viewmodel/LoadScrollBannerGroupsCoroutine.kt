/*
 * Runs a LoadScrollBannerGroups built from the view model's repository on Dispatchers.IO, and run
 * suspends until that block finishes.
 */
package app.viewmodel

import app.inbox.LoadScrollBannerGroups
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class LoadScrollBannerGroupsCoroutine(public final val viewModel: BannerViewModel) {
    public suspend fun run() {
        withContext(Dispatchers.IO, LoadScrollBannerGroups(this.viewModel.repository))
    }
}
