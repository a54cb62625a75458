package app.auth.callbacks

import android.text.Editable
import androidx.lifecycle.viewModelScope
import com.miraren.ActivityLogger
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.EnterMobileFragment
import com.miraren.inbox.MessageFeedActivity
import com.miraren.widget.CTEditText
import auth.viewmodel.LoginViewModel
import app.viewmodel.BannerViewModel
import app.viewmodel.DownloadFeedsContinuation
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

/**
 * MessageFeedActivity: refreshes the banner list and relaunches the feed download
 * after a promotions task result.
 */
internal class MessageFeedActivity_PromotionsDownloadHandler(
    private val activity: MessageFeedActivity
) : (Boolean?) -> Unit {

    override fun invoke(unused: Boolean?) {
        // Refresh promotions/banners list
        try {
            // The banner refresh has its own catch so the feed download below still launches when
            // it fails.
            val bannerVm: BannerViewModel = activity.bannerViewModel.value as BannerViewModel
            bannerVm.refreshBanners()
        } catch (ex: Exception) {
            ActivityLogger.logErrorReport("inbox onReceivePromotionsDownloadTaskResult error:", ex, true)
        }

        val vm = activity.feedListViewModel
        // Launched in viewModelScope, so the download is cancelled together with the view model.
        vm.viewModelScope.launch(block = DownloadFeedsContinuation(vm))
    }
}
