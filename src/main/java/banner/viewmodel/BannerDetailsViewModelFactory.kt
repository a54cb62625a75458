/*
 * ViewModelProvider.Factory that builds BannerDetailsViewModel with the given repository. Any
 * other requested class throws IllegalArgumentException, which is logged and then rethrown.
 */
package banner.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.miraren.ActivityLogger
import app.inbox.BannerRepository

class BannerDetailsViewModelFactory(private val repository: BannerRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            // isAssignableFrom also accepts ViewModel itself or any supertype of
            // BannerDetailsViewModel.
            if (modelClass.isAssignableFrom(BannerDetailsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return BannerDetailsViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "BannerDetailsViewModelFactory create error:",
                e,
                true
            )
            // Rethrown so the provider still fails after the report is logged.
            throw e
        }
    }
}
