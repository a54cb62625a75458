package app.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.CTReferrerRepository
import viewmodel.AppLinkViewModel

/**
 * Factory for the splash screen's AppLinkViewModel, over the screen's referrer repository
 * (SplashUtilsProvider hands it to viewModels()).
 */
class SplashUtils(private val launchHelper: CTReferrerRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AppLinkViewModel::class.java)) {
            return AppLinkViewModel(launchHelper) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
