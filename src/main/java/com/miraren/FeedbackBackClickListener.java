/*
 * Back-button handler for the feedback screen: it hides the soft keyboard for whichever view has
 * focus, then performs a back press.
 */
package com.miraren;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FeedbackBackClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackBackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so hiding is skipped.
        if (inputMgr != null && currentFocus != null) {
            inputMgr.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        // Going through the dispatcher lets any registered back callbacks run instead of finishing
        // directly.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
