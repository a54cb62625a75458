/*
 * Builds a LoginViewModel from repository and feedFinder whenever the requested class is
 * LoginViewModel or a supertype of it; other classes throw IllegalArgumentException.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.LoginRepository
import app.inbox.FeedFinder
import auth.viewmodel.LoginViewModel

class SessionViewModelFactory constructor(val repository: LoginRepository, val feedFinder: FeedFinder) : ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> {
                LoginViewModel(repository, feedFinder) as T
            }
            else -> {
                // Unmatched classes fail here instead of yielding a null model.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
