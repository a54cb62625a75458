/*
 * Builds FeedProfileViewModel instances for a ViewModelProvider. The view model is constructed
 * without arguments, and its state property is set afterwards, before the instance is handed back.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.inbox.FeedViewState

class CacheViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FeedProfileViewModel::class.java)) {
            // Each created view model gets its own new FeedViewState.
            val store = FeedViewState()
            val viewModel = FeedProfileViewModel()
            viewModel.state = store
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
        // A request for any other class ends here with IllegalArgumentException rather than
        // returning null.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
