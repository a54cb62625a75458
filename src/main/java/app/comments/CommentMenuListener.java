/*
 * Handles the popup menu for one comment, choosing edit, delete or report by item id for the
 * stored wisher and position. Edit records the position as the bottom sheet's selectedIndex and
 * then queues FocusCommentInput on the IO executor. Delete and report both open the sheet's action
 * dialog, differing only in the request label passed. Nothing is done when the adapter has no
 * bottom sheet.
 */
package app.comments;

import android.view.MenuItem;

import app.feed.AppExecutors;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.Wisher;

import androidx.appcompat.widget.PopupMenu;

public final class CommentMenuListener implements PopupMenu.OnMenuItemClickListener { public final CommentListAdapter owner;
    public final Wisher wisher;
    public final int position;
    public CommentMenuListener(final CommentListAdapter owner, final Wisher wisher, final int position) {
        this.owner = owner;
        this.wisher = wisher;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (owner.comments != null) {
            int id = item.getItemId();
            final int position = this.position;
            final Wisher wisher = this.wisher;
            if (id == R.id.menu_edit) {
                final CommentsBottomSheet bs = owner.comments;
                try {
                    // Set before the task is queued, so FocusCommentInput can already read the
                    // chosen index when it runs.
                    bs.selectedIndex = position;
                    AppExecutors.getInstance().ioExecutor.execute(new FocusCommentInput(bs, wisher));
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("BottomSheetComments onCommentEditAction error :", e, true);
                }
            } else if (id == R.id.menu_remove) {
                owner.comments.showCommentActionDialog(wisher, "Request Delete Comment", position);
            } else if (id == R.id.menu_abuse_report) {
                owner.comments.showCommentActionDialog(wisher, "Request Report Abuse Comment", position);
            }
        }
        return false;
    }
}
