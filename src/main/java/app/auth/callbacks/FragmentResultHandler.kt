package app.auth.callbacks

import android.text.Editable
import androidx.lifecycle.viewModelScope
import com.miraren.ActivityLogger
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.EnterMobileFragment
import com.miraren.inbox.MessageFeedActivity
import com.miraren.widget.CTEditText
import auth.viewmodel.LoginViewModel
import kotlinx.coroutines.launch

/**
 * EnterMobileFragment: when the event carries a value, resets the UI state,
 * clears the number field and shows the keyboard again.
 */
internal class EnterMobileFragment_ReLogginHandler(
    private val fragment: EnterMobileFragment
) : (OneShotValue<Unit>) -> Unit {

    override fun invoke(value: OneShotValue<Unit>) {
        // A null from take() means there is nothing to act on, so the reset runs only for an event
        // carrying a value.
        if (value.take() == null) return
        try {
            val vm = fragment.viewModel
            vm.uiState.value = LoginViewModel.UiState.Idle
            fragment.updateButtonText()
            // Overwrites loadingEvent with OneShotValue(false, null), clearing whatever action it
            // held.
            fragment.viewModel.loadingEvent.value = OneShotValue(false, null)
            val edit: CTEditText = fragment.binding.edtCountryCode
            // The field cleared here and focused below is edtCountryCode.
            edit.text = Editable.Factory.getInstance().newEditable("")
            val ct: CTEditText = fragment.binding.edtCountryCode
            fragment.showKeyboard(ct)
        } catch (ex: Exception) {
            // Errors are logged, not rethrown, so a failed reset leaves the screen as it was.
            ActivityLogger.logErrorReport("EnterMobileFragment ReLoginAsExistingUser error:", ex, true)
        }
    }
}
