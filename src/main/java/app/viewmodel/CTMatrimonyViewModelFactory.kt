/*
 * Supplies a ViewModelProvider with a MatrimonyViewModel that wraps the stored repository, making
 * a new instance on each create call.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.miraren.inbox.repository.CTMatrimonyAPIRepository

public class CTMatrimonyViewModelFactory(public final val repository: CTMatrimonyAPIRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    public override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for MatrimonyViewModel or any supertype of it, such as
        // ViewModel::class.java, and the unchecked cast below relies on that check.
        if (modelClass.isAssignableFrom(MatrimonyViewModel::class.java)) {
            return MatrimonyViewModel(this.repository) as T;
        } else {
            throw IllegalArgumentException("Unknown ViewModel class");
        }
    }

}
