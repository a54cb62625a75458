/*
 * Gives a ViewModelProvider a new SyncViewModel over the stored repository for SyncViewModel or
 * any supertype of it. Every other requested class throws IllegalArgumentException.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.inbox.GameLiveListener

public class MatrimonyDataViewModelFactory(public final val repository: GameLiveListener) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    public override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SyncViewModel::class.java)) {
            return SyncViewModel(this.repository) as T;
        } else {
            throw IllegalArgumentException("Unknown ViewModel class");
        }
    }

}
