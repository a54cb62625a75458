package viewmodel

import androidx.lifecycle.ViewModel
import app.repository.GameRepository

/**
 * Splash view model that decides between the live game screen and the feed. Its result is the
 * game repository's live data, posted by LoadNavigationBlock.
 */
class NavigationViewModel(val repository: GameRepository) : ViewModel() {
    val resultLiveData = repository.publicLiveData
}
