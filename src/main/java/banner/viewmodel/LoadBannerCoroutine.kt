package banner.viewmodel

import com.miraren.ActivityLogger
import com.miraren.model.json.GetJSONResponseHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.inbox.BannerDetailsFromDb
import app.inbox.fetchBannerDetails
import app.inbox.StreamWebPCheck

class LoadBannerCoroutine(private val viewModel: BannerDetailsViewModel, private val bannerId: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        try {
            // First try to get from database
            val bannerFromDb = withContext(Dispatchers.IO, BannerDetailsFromDb(bannerId, null) as suspend CoroutineScope.() -> List<GetJSONResponseHelper.TopBannerItem>?)
            var finalBanner = bannerFromDb?.firstOrNull()

            // Fetch again when the banner is missing or its stream fails the check
            val needsFetch = finalBanner == null ||
                (!finalBanner.StreamVideo.isNullOrEmpty() &&
                    !withContext(Dispatchers.IO, StreamWebPCheck(bannerId, null) as suspend CoroutineScope.() -> Boolean))
            if (needsFetch) {
                // If the fetch returns null or an empty list, the cached banner (possibly null) is
                // kept.
                finalBanner = viewModel.repository.fetchBannerDetails(listOf(bannerId))?.firstOrNull() ?: finalBanner
            }

            // Loading is cleared before the result state is set, here and in the catch, so no path
            // other than cancellation leaves it true.
            viewModel._isLoading.setValue(false)
            if (finalBanner != null) {
                viewModel._loadingState.setValue(
                    BannerLoadingState(
                        bannerId = bannerId,
                        isLoading = false,
                        bannerData = finalBanner
                    )
                )
                viewModel._errorMessage.setValue(null)
            } else {
                viewModel._loadingState.setValue(
                    BannerLoadingState(
                        bannerId = bannerId,
                        isLoading = false,
                        error = "Banner not found"
                    )
                )
                viewModel._errorMessage.setValue("Banner not found")
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Any other exception, including one from the fetch, ends in an error state whose message
            // may be null.
            viewModel._isLoading.setValue(false)
            viewModel._loadingState.setValue(
                BannerLoadingState(
                    bannerId = bannerId,
                    isLoading = false,
                    error = e.message
                )
            )
            viewModel._errorMessage.setValue(e.message)
            ActivityLogger.logErrorReport("BannerDetailsViewModel loadBanner error:", e, true)
        }
    }

}
