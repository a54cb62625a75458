/*
 * Clear-button handler for the community search box. It empties the text, resets the cursor and
 * the translated hint, and reapplies the app font. It then refocuses the field and asks the input
 * method to show the keyboard for the focused view.
 */
package com.miraren;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.miraren.translation.CTLangManager;

public final class SearchClearClickListener implements View.OnClickListener {

    public final CommClassificationActivity activity;

    public SearchClearClickListener(final CommClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
        activity.searchEditText.setSelection(0);
        activity.searchEditText.setHint(CTLangManager.getInstance().translate("Search"));
        AppUtils.applyAppFont(activity.searchEditText);
        // Focus is requested before getCurrentFocus is read below, so the keyboard targets the
        // search field when the request succeeds.
        activity.searchEditText.requestFocus();

        // Any exception while showing the keyboard is logged and swallowed; the text, hint and
        // focus have already been reset by then.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            final View backupView = activity.getCurrentFocus();
            if (inputManager != null && backupView != null) {
                // showSoftInput only shows the keyboard, so a keyboard that is already
                // showing stays visible.
                inputManager.showSoftInput(backupView, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommClassificationActivity showKeyboard error :", e, true);
        }
    }
}
