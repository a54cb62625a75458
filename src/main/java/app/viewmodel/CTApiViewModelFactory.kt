package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.inbox.ChatRepository

// Factory for ViewModel creation
class CTApiViewModelFactory(private val repository: ChatRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts InboxDataViewModel and its supertypes, so the unchecked cast to T
        // holds.
        if (modelClass.isAssignableFrom(InboxDataViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return InboxDataViewModel(repository) as T
        }
        // Every other class is rejected.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
