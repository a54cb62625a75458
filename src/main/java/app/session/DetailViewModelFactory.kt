/*
 * Builds a RegInfoViewModel from repository whenever the requested class is RegInfoViewModel or a
 * supertype of it; anything else throws IllegalArgumentException.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.RegInfoRepository
import auth.viewmodel.RegInfoViewModel

class DetailViewModelFactory constructor(val repository: RegInfoRepository) : ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(RegInfoViewModel::class.java) -> {
                RegInfoViewModel(repository) as T
            }
            else -> {
                // Every unsupported class fails here rather than returning null.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
