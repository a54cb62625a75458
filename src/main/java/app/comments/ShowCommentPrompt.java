/*
 * Main-thread step that shows the empty-comments state with a comment icon and translated title
 * and message text.
 */
package app.comments;

import android.view.View;
import com.miraren.R;
import com.miraren.translation.CTLangManager;

public final class ShowCommentPrompt implements Runnable {
    public final CommentsBottomSheet sheet;

    public ShowCommentPrompt(CommentsBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        String title = CTLangManager.getInstance().translate("Express your thoughts");
        String message = CTLangManager.getInstance().translate("");
        CommentsBottomSheet bottomSheet = this.sheet;
        // showNoComments receives the icon and texts; the visibility of the empty layout and the
        // list is then set explicitly below.
        bottomSheet.showNoComments(R.drawable.ic_outline_comment_24, title, message);
        // The empty-state layout is shown and the list
        // hidden.
        bottomSheet.noCommentsLayout.setVisibility(View.VISIBLE);
        bottomSheet.recyclerView.setVisibility(View.GONE);
    }
}
