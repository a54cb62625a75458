/*
 * Fills the comment area of a wish row. run reads the user's saved comment for the wish from the
 * database and trims the user's profile image URL and the latest commenter's photo URL to their
 * file names. It then posts one of two main-executor tasks. A wish with comments shows its top
 * comment and read-more row and chooses between the saved comment and the post prompt. A wish
 * without comments hides all comment previews first. Any exception in either step is logged with
 * the same message.
 */
package app.feed2;

import android.view.View;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.inbox.model.CTFeedMyComment;

import app.feed.AppExecutors;
import app.model.ProfileRepository;
import app.model.Wish;

public final class WishCommentLoader implements Runnable {
    public final WishItemViewHolder holder;
    public final Wish wish;
    public final String commentPhotoName;

    public WishCommentLoader(WishItemViewHolder vHWishItem, Wish wish, int position, String commentPhotoName) {
        this.holder = vHWishItem;
        this.wish = wish;
        this.commentPhotoName = commentPhotoName;
    }

    @Override
    public final void run() {
        Wish wish = this.wish;
        try {
            CTFeedMyComment feedComment = AppDatabase.getInstance().getUserFeedComments(wish.getID());
            // Taking lastIndexOf plus one keeps the text after the final slash, e.g. a/b/c.jpg
            // gives c.jpg; a URL with no slash gives -1 + 1 = 0, the whole string.
            String imageURL = ProfileRepository.getInstance().profile.ImageURL;
            String latestCommentPhotoUrl = wish.getLatestCommentPhotoUrl();
            String str = "";
            if (imageURL != null) {
                imageURL = imageURL.substring(imageURL.lastIndexOf("/") + 1);
            } else {
                imageURL = str;
            }
            // A null latest-commenter URL leaves that name empty.
            if (latestCommentPhotoUrl != null) {
                str = latestCommentPhotoUrl.substring(latestCommentPhotoUrl.lastIndexOf("/") + 1);
            }
            // A positive comment count takes the full path below; zero or less goes to the reduced
            // branch that hides every preview.
            if (wish.getCommentsCount() > 0) {
                // The values are copied into final locals because the posted runnable can only
                // capture effectively final variables.
                String latestCommentImageName = str;
                String myImageName = imageURL;
                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        WishItemViewHolder vHWishItem = holder;
                        Wish currentWish = WishCommentLoader.this.wish;
                        try {
                            if (!currentWish.getLatestComment().isEmpty()) {
                                WishItemViewHolder.loadTopComment(vHWishItem, currentWish);
                            } else {
                                vHWishItem.topCommentLayout.setVisibility(View.GONE);
                            }
                            // A saved comment counts only when its text is non-empty; otherwise
                            // the own-comment row is hidden and the post prompt is loaded with the
                            // photo name.
                            if (feedComment != null && !feedComment.CommentText.isEmpty()) {
                                // When the latest commenter's photo name is empty or differs from the
                                // user's, the saved comment is opened. When they match, both the add and
                                // own comment layouts are hidden.
                                if (latestCommentImageName.isEmpty() || !latestCommentImageName.equals(myImageName)) {
                                    vHWishItem.addCommentLayout.setVisibility(View.GONE);
                                    WishItemViewHolder.openBasicProfile(vHWishItem, feedComment);
                                } else {
                                    vHWishItem.addCommentLayout.setVisibility(View.GONE);
                                    vHWishItem.myCommentLayout.setVisibility(View.GONE);
                                }
                            } else {
                                vHWishItem.myCommentLayout.setVisibility(View.GONE);
                                WishItemViewHolder.loadPostComment(vHWishItem, currentWish, commentPhotoName);
                            }
                            // The read-more row is refreshed on every outcome of this branch.
                            WishItemViewHolder.loadReadMoreLayout(vHWishItem, currentWish);
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("VHWishItem loadCommentUIView error :", e, true);
                        }
                    }
                });
                return;
            }
            // With no comments, every preview element is hidden first, then the same
            // saved-comment-or-prompt choice is made without the photo-name comparison.
            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    WishItemViewHolder vHWishItem = holder;
                    try {
                        vHWishItem.topCommentLayout.setVisibility(View.GONE);
                        vHWishItem.readMoreLayout.setVisibility(View.GONE);
                        vHWishItem.commentImagesContainer.setVisibility(View.GONE);
                        vHWishItem.commenter1Image.setVisibility(View.GONE);
                        vHWishItem.commenter2Image.setVisibility(View.GONE);
                        vHWishItem.commenter3Image.setVisibility(View.GONE);
                        if (feedComment != null && !feedComment.CommentText.isEmpty()) {
                            holder.addCommentLayout.setVisibility(View.GONE);
                            WishItemViewHolder.openBasicProfile(vHWishItem, feedComment);
                            return;
                        }
                        holder.myCommentLayout.setVisibility(View.GONE);
                        WishItemViewHolder.loadPostComment(vHWishItem, WishCommentLoader.this.wish, commentPhotoName);
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("VHWishItem loadCommentUIView error :", e, true);
                    }
                }
            });
        } catch (Exception exception) {
            // Errors in the database or profile reads are logged and no UI task is posted, so the
            // views stay unchanged.
            ActivityLogger.logErrorReport("VHWishItem loadCommentUIView error :", exception, true);
        }
    }
}
