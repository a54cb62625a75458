/*
 * Creates FeedDownloadViewModel instances for a ViewModelProvider, and each one is constructed
 * with the single FeedDownloadRepository that the factory holds.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Factory for creating FeedDownloadViewModel with repository dependencies
class ContactViewModelFactory(private val repository: app.inbox.FeedDownloadRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FeedDownloadViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FeedDownloadViewModel(repository) as T
        }
        // A request for any other class fails with IllegalArgumentException instead of returning a
        // view model.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
