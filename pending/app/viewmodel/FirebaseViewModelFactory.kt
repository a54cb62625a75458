/*
 * Gives a ViewModelProvider a new ApiViewModel over the stored repository whenever the requested
 * class can hold an ApiViewModel, such as ApiViewModel or ViewModel. Any other class throws
 * IllegalArgumentException.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.inbox.FcmRegistrationManager

public class FirebaseViewModelFactory(public final val repository: FcmRegistrationManager) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    public override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ApiViewModel::class.java)) {
            return ApiViewModel(this.repository) as T;
        } else {
            throw IllegalArgumentException("Unknown ViewModel class");
        }
    }

}
