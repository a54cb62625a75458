/*
 * Opens the comment input for editing. It prefills the wisher's own comment if that is non-empty,
 * otherwise the sheet's saved comment text, otherwise nothing. Then, on the main executor, it
 * shows the input bar, fills and focuses the field, and asks for the soft keyboard.
 */
package app.comments;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.feed.AppExecutors;

import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.model.json.Wisher;

public final class FocusCommentInput implements Runnable {
    public final CommentsBottomSheet sheet;
    public final Wisher wisher;

    public FocusCommentInput(CommentsBottomSheet sheet, Wisher wisher) {
        this.sheet = sheet;
        this.wisher = wisher;
    }

    @Override
    public final void run() {
        String comment;
        CTFeedMyComment myComment = this.sheet.getSavedMyComment();
        if (!this.wisher.Comment.isEmpty()) {
            comment = this.wisher.Comment;
        } else {
            comment = myComment != null ? myComment.CommentText : "";
        }
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                CommentsBottomSheet bottomSheet = FocusCommentInput.this.sheet;
                bottomSheet.bottomLayout.setVisibility(View.VISIBLE);
                // Clearing first and then appending leaves the cursor after the prefilled text.
                bottomSheet.commentInput.setText("");
                bottomSheet.commentInput.setSelection(0);
                bottomSheet.commentInput.append(comment);
                bottomSheet.commentInput.requestFocus();
                InputMethodManager inputMethodManager = bottomSheet.inputMethodManager;
                // When the sheet has no InputMethodManager, the field is still focused but no
                // keyboard is requested.
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
    }
}
