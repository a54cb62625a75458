/*
 * Closes the comments sheet from a click, first hiding the soft keyboard when the sheet's input
 * method manager reports that it is open.
 */
package app.comments;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.miraren.ActivityLogger;

public final class KeyboardToggleClickListener implements View.OnClickListener {
    public final CommentsBottomSheet sheet;

    public KeyboardToggleClickListener(CommentsBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        InputMethodManager inputMethodManager = sheet.inputMethodManager;
        if (inputMethodManager != null) {
            boolean keyboardOpen;
            try {
                keyboardOpen = inputMethodManager.isAcceptingText();
            } catch (Exception e) {
                ActivityLogger.logErrorReport("BottomSheetComments isKeyboardOpen error:", e, true);
                keyboardOpen = false;
            }
            // isAcceptingText serves as the test for an open keyboard; if it throws, the keyboard
            // is treated as closed and is not toggled. The sheet is dismissed in every case, even
            // when there is no input method manager.
            if (keyboardOpen) {
                sheet.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
        sheet.dismiss();
    }
}
