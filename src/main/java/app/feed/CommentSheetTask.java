/*
 * Main-executor step after CommentClickTask: shows the comment bottom sheet with the chosen
 * prefill, then scrolls the list back to the clicked row. A null status skips both steps. The
 * sheet is shown only if the adapter's login check for "Post Comment" passes, with a
 * CommentCallback bound to the adapter and wish.
 */
package app.feed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import base.BaseActivity;
import app.comments.CommentBottomSheet;
import app.model.Wish;

import com.miraren.ActivityLogger;
import com.miraren.model.json.Feed;

public final class CommentSheetTask implements Runnable {
    public final CommentClickTask task;
    public final Wish wishStatus;
    public final String prefillText;
    public final boolean isNewComment;

    public CommentSheetTask(CommentClickTask task, Wish wishStatus, String prefillText, boolean isNewComment) {
        this.task = task;
        this.wishStatus = wishStatus;
        this.prefillText = prefillText;
        this.isNewComment = isNewComment;
    }

    @Override
    public void run() {
        CommentClickTask t = task;
        MessageFeedAdapter a = t.adapter;
        try {
            Wish ws = wishStatus;
            if (ws != null) {
                Object item = t.item;
                // Same in-place tagging as the layout click: Feed items set feedID to their
                // MessageID.
                if (item instanceof Feed)
                    ws.feedID = ((Feed) item).MessageID;

                Context ctx = a.context;
                String prefill = prefillText;
                boolean isNew = isNewComment;
                // The inner try keeps a sheet failure from skipping the scroll below.
                try {
                    if (a.requireLogin("Post Comment")) {
                        CommentBottomSheet sheet = new CommentBottomSheet(prefill, isNew, new CommentCallback(a, ws));
                        // The context must be a BaseActivity; any other type throws
                        // ClassCastException, which the inner catch logs.
                        FragmentManager fragmentManager = ((BaseActivity) ctx).getSupportFragmentManager();
                        sheet.show(fragmentManager, "ModelBottomSheet");
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("MessageFeedAdapter showFeedPostCommentFragment error :", e, true);
                }
                // Runs whether the login check passed, failed or the sheet threw.
                a.recyclerView.scrollToPosition(t.position);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter processCommentEditTextClick error :", e, true);
        }
    }
}
