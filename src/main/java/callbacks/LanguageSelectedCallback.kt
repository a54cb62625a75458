package callbacks

import com.miraren.auth.ui.LoginStepperActivity
import app.lang.ui.LanguageChooserSheet

/** After a language is saved in the chooser, the stepper's language label shows the new name. */
class LanguageSelectedCallback(private val activity: LoginStepperActivity) : LanguageChooserSheet.LanguageChooserListener {
    override fun onLanguageSaved() {
        activity.binding.selectLangText.text = LoginStepperActivity.currentLanguageName()
    }
}
