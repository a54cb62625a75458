package com.miraren.matrimony;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// This class passes an instance of OnClickListener to the clear(X) button. The clear button is present to clear the search text
public final class SearchClearClickListener implements View.OnClickListener {
    public final MatCandidateSuggestActivity activity;

    // Constructor for class
    public SearchClearClickListener(MatCandidateSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The field is emptied, the cursor moves to the start, and focus returns for new input.
        activity.searchEditText.setText("");
        activity.searchEditText.setSelection(0);
        activity.searchEditText.requestFocus();

        final InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        // Show the soft keyboard for the focused view
        if (inputManager != null && focusedView != null) {
            // This only shows the keyboard, so a keyboard that is already showing stays
            // visible.
            inputManager.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED);
        }

    }
}
