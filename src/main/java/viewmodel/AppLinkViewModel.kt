package viewmodel

import androidx.lifecycle.ViewModel
import app.repository.CTReferrerRepository

/**
 * Splash view model for the app link / install referrer check. Its result is the repository's
 * result, posted by HandleAppLinkBlock.
 */
class AppLinkViewModel(val repository: CTReferrerRepository) : ViewModel() {
    val resultLiveData = repository.results
}
