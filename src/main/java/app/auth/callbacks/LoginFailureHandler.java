/*
 * Serves two unrelated listeners through one target field. As a task failure listener, it shows
 * the login activity's error; as a language load listener, it dismisses the language chooser
 * sheet. The constructor used decides which callback may run; calling the other one throws
 * ClassCastException.
 */
package app.auth.callbacks;

import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.translation.CTLangManager;
import com.google.android.gms.tasks.OnFailureListener;

import app.lang.ui.LanguageChooserSheet;

public final class LoginFailureHandler implements OnFailureListener, CTLangManager.LoadListener {
    public final Object target;

    public LoginFailureHandler(LoginStepperActivity loginStepperActivity) {
        this.target = loginStepperActivity;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        ((LoginStepperActivity) this.target).showError();
    }

    @Override // com.miraren.translation.CTLangManager.LoadListener
    public void onLoadFinished() {
        ((LanguageChooserSheet) this.target).dismissAndMarkShown();
    }

    /**
     * The string argument is not stored; only the sheet is kept.
     */
    public LoginFailureHandler(LanguageChooserSheet languageChooserSheet, String value) {
        this.target = languageChooserSheet;
    }
}
