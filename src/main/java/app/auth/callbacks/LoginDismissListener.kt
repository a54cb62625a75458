/*
 * When the login dialog is dismissed, this saves the current language to the cached profile if no
 * language has been chosen. It then sends a one-shot dismiss event through the activity's view
 * model and refreshes the language label's text and font.
 */
package app.auth.callbacks

import android.content.DialogInterface
import app.feed.AppExecutors
import app.model.ProfileRepository
import com.miraren.AppUtils
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.LoginStepperActivity
import com.miraren.translation.CTLangManager

class LoginDismissListener(private val activity: LoginStepperActivity) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        // The profile write runs on the IO executor, and the UI updates below run at once without
        // waiting for it.
        if (!CTLangManager.hasLanguageSet()) AppExecutors.getInstance().ioExecutor
            .execute {
                // The language in use (ENG by default) is kept as the profile's language.
                val profile = ProfileRepository.getInstance().getProfile()
                profile.VPLanguage = CTLangManager.getInstance().getLanguage()
                ProfileRepository.getInstance().cacheProfile(profile)
            }

        activity.viewModel.dismissEvent.value = OneShotValue(Unit, null)
        activity.binding.selectLangText.setText(LoginStepperActivity.currentLanguageName())
        AppUtils.applyAppFont(activity.binding.selectLangText)
    }
}
