/*
 * Click handler for CTAbuseReportActivity. It first hides the soft keyboard using the focused
 * view's window token, then triggers back navigation through the activity's
 * OnBackPressedDispatcher.
 */
package com.miraren;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class HideKeyboardClickListener implements View.OnClickListener {

    public final CTAbuseReportActivity activity;

    public HideKeyboardClickListener(CTAbuseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no token to use, so hiding is skipped, but back is still
        // dispatched.
        if (inputMethodManager != null && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
