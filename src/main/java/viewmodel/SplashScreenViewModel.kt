package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.GameRepository

/**
 * Factory for the splash screen's NavigationViewModel, over the screen's game repository
 * (SplashScreenProvider hands it to viewModels()).
 */
class SplashScreenViewModel(private val navigator: GameRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NavigationViewModel::class.java)) {
            return NavigationViewModel(navigator) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
