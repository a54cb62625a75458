/*
 * Hides the soft keyboard from the activity's focused view whenever the list's scroll state
 * changes, for any new state, as long as the list has at least one child view.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

public final class KeyboardHideScrollListener extends RecyclerView.OnScrollListener {

    public final MatCandidateSuggestActivity activity;

    public KeyboardHideScrollListener(MatCandidateSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // A list with no child views skips the hide entirely.
        if (recyclerView.getChildCount() > 0) {
            int defaultValue = MatCandidateSuggestActivity.defaultValue;
            InputMethodManager inputManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            View focusedView = activity.getCurrentFocus();

            // The service lookup or the focus can be null, for example when no view has focus;
            // then nothing is hidden.
            if (inputManager != null && focusedView != null) {
                // Flags 0 asks for the keyboard to be hidden without the implicit-only
                // restriction.
                inputManager.hideSoftInputFromWindow(
                        focusedView.getWindowToken(),
                        0
                );
            }
        }
    }
}
