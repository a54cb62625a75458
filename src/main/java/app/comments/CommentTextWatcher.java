/*
 * Keeps the comment sheet's post button enabled only while the typed text has non-blank content,
 * and updates it after each change.
 */
package app.comments;

import android.text.Editable;
import android.text.TextWatcher;

public final class CommentTextWatcher implements TextWatcher {
    public final CommentBottomSheet sheet;

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public CommentTextWatcher(CommentBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Trimming makes whitespace-only text count as empty, so "   " disables the button and
        // dims it to half opacity. Any visible character enables it again at full opacity.
        String trim = text.toString().trim();
        if (trim.length() == 0) {
            sheet.postButton.setEnabled(false);
            sheet.postButton.setAlpha(0.5f);
            return;
        }
        sheet.postButton.setEnabled(true);
        sheet.postButton.setAlpha(1.0f);
    }
}
