/*
 * A key listener for the language chooser that will not let back close it until a language is set.
 * On release of the back key with no language set, it shows a toast and consumes the event. Every
 * other key event returns false, leaving default handling in place.
 */
package app.lang.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.miraren.translation.CTLangManager;

public final class LanguageRequiredKeyListener implements DialogInterface.OnKeyListener {
    public final LanguageChooserSheet dialog;
    public LanguageRequiredKeyListener(LanguageChooserSheet dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of back is checked, so the key-down always returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // A null CTLangManager instance would throw NullPointerException here, before the
            // language check runs.
            CTLangManager.getInstance().getClass();
            if (!CTLangManager.hasLanguageSet()) {
                Context context = this.dialog.getContext();
                if (context != null) {
                    Toast.makeText(context, "Please select the language", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Without a context the release is still consumed; only the toast is skipped.
                return true;
            }
        }
        // Once a language is set, back is no longer blocked.
        return false;
    }
}
