package app.auth.callbacks

import android.content.DialogInterface
import app.feed.AppExecutors
import com.miraren.AppUtils
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.LoginStepperActivity
import com.miraren.translation.CTLangManager

class LoginDismissListener(private val activity: LoginStepperActivity) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        // While no language is set, this runs on the IO executor rather than the caller's thread.
        if (!CTLangManager.getInstance().hasLanguageSet()) AppExecutors.getInstance().ioExecutor
            .execute(AgeWiseResultAdapter())

        // The dismissal goes out as a one-shot event, then the title text and font are restored.
        activity.getViewModel().dismissEvent.i(OneShotValue(Unit, null))
        activity.binding.title.setText(LoginStepperActivity.titleText())
        AppUtils.applyAppFont(activity.binding.title)
    }
}
