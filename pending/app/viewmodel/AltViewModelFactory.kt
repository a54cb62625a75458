/*
 * Builds a ClearOldSelectionRunnable on the given PerformanceRepository for ViewModelProvider.
 */
package app.viewmodel

import app.inbox.PerformanceRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AltViewModelFactory(
    private val repository: PerformanceRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of ClearOldSelectionRunnable, so asking for
        // ViewModel returns this instance too.
        if (modelClass.isAssignableFrom(ClearOldSelectionRunnable::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ClearOldSelectionRunnable(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
