/*
 * Dialog listener whose confirm opens the login stepper from the sheet's activity, labelled Post
 * Comment; cancel and dismiss do nothing.
 */
package app.comments;

import app.dialog.AlertDialogHelper;

import com.miraren.CTNavigation;

public final class PostCommentAction implements AlertDialogHelper.DialogListener {
    public final CommentsBottomSheet sheet;

    public PostCommentAction(CommentsBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onCancelClicked() {
    }

    @Override
    public final void onConfirm() {
        CTNavigation.openLoginStepper(1, this.sheet.activity, null, "Post Comment");
    }

    @Override
    public final void onDismiss() {
    }
}
