/*
 * Creates StorageCleanViewModel instances for a ViewModelProvider and passes each one the
 * UnreadState given to the factory, so every instance it creates holds that same object.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Factory for ViewModel creation
class CleanStorageViewModelFactory(private val repository: app.inbox.UnreadState) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(StorageCleanViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return StorageCleanViewModel(repository) as T
        }
        // A request for any other class makes create throw IllegalArgumentException.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
