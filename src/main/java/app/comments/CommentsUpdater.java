/*
 * Applies a fetched comments response to the comments sheet. With zero comments and no non-empty
 * saved own comment, it dismisses the sheet. Otherwise it syncs the wish's comment count to the
 * cache, resets paging, rebuilds the sheet's item list from the commenter groups and the latest
 * page, and posts ShowCommentCount to display it. Only dismissal, the empty prompt and the display
 * step go through the main executor; list building runs on the calling thread.
 */
package app.comments;

import app.feed.AppExecutors;
import app.model.TypedItem;
import app.model.Wish;
import app.wish.WishCacheUpdater;
import app.wish.WishManager;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.Wisher;

import java.util.ArrayList;
import java.util.List;

public final class CommentsUpdater implements Runnable {
    public final CommentsBottomSheet sheet;
    public final GetJSONResponseHelper.GetCommentsResponse response;

    public CommentsUpdater(CommentsBottomSheet sheet, GetJSONResponseHelper.GetCommentsResponse response) {
        this.sheet = sheet;
        this.response = response;
    }

    @Override
    public final void run() {
        GetJSONResponseHelper.GetCommentsResponse response = this.response;
        int count = response.Count;
        CommentsBottomSheet bottomSheet = this.sheet;
        // A saved comment with empty text counts as having no comment, so the sheet closes instead
        // of showing an empty list.
        if (count == 0 && (bottomSheet.getSavedMyComment() == null || bottomSheet.getSavedMyComment().CommentText.isEmpty())) {
            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    bottomSheet.dismiss();
                }
            });
            return;
        }
        int commentsCount = response.Count;
        // The count is written back only when it differs, and the cache update runs on the I/O
        // executor.
        if (bottomSheet.wish.getCommentsCount() != commentsCount) {
            bottomSheet.wish.setCommentsCount(commentsCount);
            WishManager wishManager = WishManager.getInstance();
            Wish wish = bottomSheet.wish;
            AppExecutors.getInstance().ioExecutor.execute(new WishCacheUpdater(wishManager, wish));
        }
        // Paging restarts from the last page in descending order; for example, NumberOfPages 3
        // sets both lastPage and currentPage to 3.
        int pages = response.NumberOfPages;
        bottomSheet.lastPage = pages;
        bottomSheet.sortOrder = "Desc";
        bottomSheet.currentPage = pages;
        ArrayList items = bottomSheet.items;
        try {
            bottomSheet.otherWishers = response.MyContactCommenters;
            List<Wisher> wishers = response.MyFamilyCommenters;
            bottomSheet.wishers = wishers;
            bottomSheet.moreWishers = response.SubjectFamilyCommenters;
            // The prompt is posted only when every commenter group is null or empty and the latest
            // page has no entries.
            if (wishers == null || wishers.isEmpty()) {
                List<Wisher> otherWishers = bottomSheet.otherWishers;
                if (otherWishers == null || otherWishers.isEmpty()) {
                    List<Wisher> moreWishers = bottomSheet.moreWishers;
                    if ((moreWishers == null || moreWishers.isEmpty()) && response.AllCommentersLatestPage.isEmpty()) {
                        AppExecutors.getInstance().mainExecutor.execute(new ShowCommentPrompt(bottomSheet));
                    }
                }
            }
            // The sheet's items list is rebuilt in full here; the adapter only sees it once
            // ShowCommentCount copies it.
            items.clear();
            List result = bottomSheet.buildItemList();
            items.addAll(result);
            List<Wisher> latestWishers = response.AllCommentersLatestPage;
            if (latestWishers.size() > 0) {
                // A type 1 row holding the descending-sort icon heads the latest comments, and
                // each comment follows as a type 2 row.
                items.add(new TypedItem(1, new CommentsBottomSheet.ValueHolder(R.drawable.ic_sort_desc)));
                for (int i = 0; i < latestWishers.size(); i += 1) {
                    Wisher wisher = latestWishers.get(i);
                    // Each latest comment passes through saveMyComment before getSavedMyComment is
                    // read for the adapter below.
                    bottomSheet.saveMyComment(wisher.ProfileID, wisher.Comment);
                    items.add(new TypedItem(2, wisher));
                }
            }
            CommentListAdapter adapter = bottomSheet.adapter;
            adapter.isOwnFeed = response.CanDeleteComments;
            adapter.myComment = bottomSheet.getSavedMyComment();
            AppExecutors.getInstance().mainExecutor.execute(new ShowCommentCount(bottomSheet, response));
            // An empty latest page triggers a request for the next page.
            if (latestWishers.size() == 0) {
                bottomSheet.requestNextPage();
            }
        } catch (Exception exception) {
            // An exception here is only logged; if it occurs before ShowCommentCount is posted,
            // the list is not refreshed.
            ActivityLogger.logErrorReport("BottomSheetComments updateComments error:", exception, true);
        }
    }
}
