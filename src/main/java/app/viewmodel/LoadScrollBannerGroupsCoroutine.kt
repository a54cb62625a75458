package app.viewmodel

import com.miraren.ActivityLogger
import kotlinx.coroutines.CancellationException

/**
 * BannerViewModel.refreshBanners: brings the banners up to date with the server when they are due
 * (BannerRepository.refreshBanners), then posts the scroll banner groups, ordered and rotated, to
 * the repository's bannersFlow.
 */
object LoadScrollBannerGroupsCoroutine {
    suspend operator fun invoke(viewModel: BannerViewModel) {
        try {
            val repository = viewModel.repository
            repository.refreshBanners()
            repository.bannersFlow.value = repository.loadBannersAsync(emptyList())
        } catch (e: Exception) {
            if (e !is CancellationException) {
                ActivityLogger.logErrorReport("BannerViewModel refreshBanners error:", e, true)
            }
        }
    }
}
