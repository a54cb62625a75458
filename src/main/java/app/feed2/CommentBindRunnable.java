/*
 * Looks up my stored comment for a wish and the file names of the profile image and the latest
 * comment photo, then posts the comment section's view updates to the main executor. The lookup
 * and name parsing run on whatever thread calls run(); only the view changes go through
 * mainExecutor. When the wish has comments, the top comment, my comment and read-more areas are
 * set; with none, the top-comment and comment-image views are hidden and only my comment or the
 * post box is shown.
 */
package app.feed2;

import android.view.View;

import com.miraren.AppDatabase;
import com.miraren.ActivityLogger;
import com.miraren.inbox.model.CTFeedMyComment;

import app.feed.AppExecutors;
import app.model.ProfileRepository;
import app.model.Wish;

// Runnable from VHHousieAdBanner.bindCommentUIView. Resolves my comment and posts the comment UI updates
// through the app executor.
public final class CommentBindRunnable implements Runnable {

    /**
     * View holder whose comment views are changed; it is only touched inside the posted runnables.
     */
    public final HousieAdBannerHolder holder;
    public final Wish item;
    /**
     * Passed unchanged to loadPostCommentLayout whenever the post-a-comment box is shown.
     */
    public final String imageName;

    public CommentBindRunnable(HousieAdBannerHolder holder, Wish item, String imageName) {
        this.holder = holder;
        this.item = item;
        this.imageName = imageName;
    }

    @Override
    public void run() {
        try {
            // May be null when no comment of mine is stored; the null case shows the post box
            // instead of my comment.
            final CTFeedMyComment myComment = AppDatabase.getInstance().getUserFeedComments(item.getID());
            if (item.getCommentsCount() > 0) {
                // Keeps only the part after the last slash, e.g. "x/u/p42.jpg" gives "p42.jpg";
                // with no slash lastIndexOf is -1, so the whole URL is kept. A null URL throws
                // here and is logged by the outer catch, so nothing is posted.
                final String myImageName = ProfileRepository.getInstance().profile.ImageURL.substring(ProfileRepository.getInstance().profile.ImageURL.lastIndexOf("/") + 1, ProfileRepository.getInstance().profile.ImageURL.length());
                // Same trim for the latest comment's photo URL; the two names are compared below
                // to decide whether my comment is shown separately.
                final String latestPhotoName = item.getLatestCommentPhotoUrl().substring(item.getLatestCommentPhotoUrl().lastIndexOf("/") + 1, item.getLatestCommentPhotoUrl().length());
                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        // A failure while showing the top comment returns early, so the my-comment
                        // and read-more updates are skipped for this bind.
                        try {
                            if (!item.getLatestComment().isEmpty()) {
                                HousieAdBannerHolder.loadTopComment(holder, item);
                            } else {
                                holder.topCommentLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("VHHousieAdBanner bindCommentUIView error :", e, true);
                            return;
                        }

                        try {
                            if (myComment == null) {
                                holder.myCommentLayout.setVisibility(View.GONE);
                                HousieAdBannerHolder.loadPostCommentLayout(holder, item, imageName);
                            } else {
                                if (!myComment.CommentText.isEmpty()) {
                                    // When the two photo names match, both the add-comment and
                                    // my-comment layouts are hidden; otherwise my comment is
                                    // loaded with its basic profile.
                                    if (!latestPhotoName.equals(myImageName)) {
                                        holder.addCommentLayout.setVisibility(View.GONE);
                                        HousieAdBannerHolder.loadBasicProfile(holder, myComment);
                                    } else {
                                        holder.addCommentLayout.setVisibility(View.GONE);
                                        holder.myCommentLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty stored comment text is handled like no comment: the
                                    // post box is offered again.
                                    holder.myCommentLayout.setVisibility(View.GONE);
                                    HousieAdBannerHolder.loadPostCommentLayout(holder, item, imageName);
                                }
                            }

                            // Runs only after the my-comment step succeeds; a throw above jumps
                            // past it to the catch.
                            HousieAdBannerHolder.loadReadMoreLayout(holder, item);
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("VHHousieAdBanner bindCommentUIView error :", e, true);
                        }
                    }
                });
            } else {
                // No comments: the top-comment, read-more and image views are hidden, and no photo
                // names are compared, so a stored comment with text is always shown as my comment.
                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.topCommentLayout.setVisibility(View.GONE);
                            holder.readMoreLayout.setVisibility(View.GONE);
                            holder.commentImageContainer.setVisibility(View.GONE);
                            holder.commentImage1.setVisibility(View.GONE);
                            holder.commentImage2.setVisibility(View.GONE);
                            holder.commentImage3.setVisibility(View.GONE);
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("VHHousieAdBanner bindCommentUIView error :", e, true);
                            return;
                        }

                        try {
                            if (myComment == null) {
                                holder.myCommentLayout.setVisibility(View.GONE);
                                HousieAdBannerHolder.loadPostCommentLayout(holder, item, imageName);
                            } else {
                                if (!myComment.CommentText.isEmpty()) {
                                    holder.addCommentLayout.setVisibility(View.GONE);
                                    HousieAdBannerHolder.loadBasicProfile(holder, myComment);
                                } else {
                                    holder.myCommentLayout.setVisibility(View.GONE);
                                    HousieAdBannerHolder.loadPostCommentLayout(holder, item, imageName);
                                }
                            }

                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("VHHousieAdBanner bindCommentUIView error :", e, true);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches failures of the database lookup or the URL trimming; nothing is posted then,
            // so the views keep their previous state.
            ActivityLogger.logErrorReport("VHHousieAdBanner bindCommentUIView error :", e, true);
        }
    }

}
