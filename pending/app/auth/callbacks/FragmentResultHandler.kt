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

// ---------------------------------------------------------------------------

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
            val bannerVm: BannerViewModel = activity.chatTabViewModel.value
            bannerVm.refreshBanners()
        } catch (ex: Exception) {
            ActivityLogger.logErrorReport("inbox onReceivePromotionsDownloadTaskResult error:", ex, true)
        }

        val vm = activity.feedListViewModel
        // Launched in viewModelScope, so the download is cancelled together with the view model.
        vm.viewModelScope.launch(block = DownloadFeedsContinuation(vm))
    }
}
