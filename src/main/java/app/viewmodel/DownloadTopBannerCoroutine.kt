/*
 * Runs a TopBannerDownload built from the view model's repository as the IO block, and the caller
 * stays suspended until it completes.
 */
package app.viewmodel

import app.inbox.TopBannerDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class DownloadTopBannerCoroutine(public final val viewModel: BannerViewModel) {
    public suspend fun run() {
        withContext(Dispatchers.IO, TopBannerDownload(this.viewModel.repository))
    }
}
