/*
 * Main-thread step after a comments response. It sets the toolbar title to the comment count as a
 * translated number, swaps the empty state for the list, and replaces the adapter's rows with the
 * sheet's rebuilt items.
 */
package app.comments;

import android.view.View;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

public final class ShowCommentCount implements Runnable {
    public final CommentsBottomSheet bottomSheet;
    public final GetJSONResponseHelper.GetCommentsResponse responsesetData;

    public ShowCommentCount(CommentsBottomSheet bottomSheet, GetJSONResponseHelper.GetCommentsResponse responsesetData) {
        this.bottomSheet = bottomSheet;
        this.responsesetData = responsesetData;
    }

    @Override
    public final void run() {
        this.bottomSheet.setToolbarTitle(CTLangManager.getInstance().translateNumber(this.responsesetData.Count));
        this.bottomSheet.noCommentsLayout.setVisibility(View.GONE);
        this.bottomSheet.recyclerView.setVisibility(View.VISIBLE);
        CommentListAdapter adapter = this.bottomSheet.adapter;
        ArrayList items = this.bottomSheet.items;
        // The rows are copied into the adapter's own list, so later changes to the sheet's items
        // reach the adapter only when this runs again.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
