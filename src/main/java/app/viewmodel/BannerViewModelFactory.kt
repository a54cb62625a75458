/*
 * Builds a BannerViewModel on the given BannerRepository; any requested class that is neither
 * BannerViewModel nor a supertype of it throws IllegalArgumentException.
 */
package app.viewmodel

import app.inbox.BannerRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BannerViewModelFactory(
    private val repository: BannerRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BannerViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BannerViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
