/*
 * Watches the community search field. The clear button is visible only while the text has
 * non-whitespace content, and every change is passed to the recycler view's adapter filter.
 */
package com.miraren;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {

    public final CommClassificationActivity activity;

    public SearchTextWatcher(final CommClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Trimming makes whitespace-only text such as two spaces count as empty, which hides the
        // button.
        if (editable.toString().trim().isEmpty()) {
            activity.clearSearchButton.setVisibility(View.GONE);
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // This sees the text before the change. afterTextChanged then sets the final visibility
        // from the new text.
        if (charSequence.toString().trim().isEmpty()) {
            activity.clearSearchButton.setVisibility(View.GONE);
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With no adapter set, filtering is skipped. Any adapter that is not a
        // CommClassificationAdapter throws on the cast. The untrimmed text is passed on.
        if (activity.recyclerView.getAdapter() != null) {
            ((CommClassificationAdapter) activity.recyclerView.getAdapter()).filter(s.toString());
        }
    }
}
