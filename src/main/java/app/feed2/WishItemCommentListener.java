/*
 * Fills the wish item's my-comment row from a basic profile reply: the reply's English and native
 * names and its ImageURL90 are copied into the given CTFeedMyComment, then the row is shown with
 * picture, name in the current language and comment text. An error code or a null reply hides the
 * row instead.
 */
package app.feed2;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.translation.CTLangManager;

import app.network.ImageLoader;

// Load listener for my comment (VHWishItem.loadMyComment).
public final class WishItemCommentListener implements com.miraren.ApiResponseListener {
    public final WishItemViewHolder holder;
    public final CTFeedMyComment myComment;

    public WishItemCommentListener(WishItemViewHolder holder, CTFeedMyComment myComment) {
        this.holder = holder;
        this.myComment = myComment;
    }

    @Override
    public void apiErrorListener(int status) {
        holder.myCommentLayout.setVisibility(View.GONE);
    }

    @Override
    public void apiErrorListener(int status, String url, String departments) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public void apiSuccessListener(Object response) {
        if (response != null) {
            myComment.NameNative = ((com.miraren.model.json.GetJSONResponseHelper.GetBasicProfileResponse) response).FullName;
            myComment.Name = ((com.miraren.model.json.GetJSONResponseHelper.GetBasicProfileResponse) response).FullNameEnglish;
            myComment.ImageURL = ((com.miraren.model.json.GetJSONResponseHelper.GetBasicProfileResponse) response).ImageURL90;

            try {
                holder.myCommentLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadInto(holder.myPosterImage, myComment.ImageURL);
                // Only the exact code "ENG" selects the English name; any other language shows
                // NameNative.
                if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                    holder.myPosterName.setText(myComment.Name);
                } else {
                    holder.myPosterName.setText(myComment.NameNative);
                }
                AppUtils.applyAppFont(holder.myPosterName);

                holder.myCommentText.setText(myComment.CommentText);

                // The line-count check is posted to the comment view so it runs once the new text
                // has been laid out.
                holder.myCommentText.post(new WishItemCommentShowMoreRunnable(holder));
            } catch (Exception e) {
                ActivityLogger.logErrorReport("VHWishItem loadMyComment error :", e, true);
            }
        } else {
            // A null reply is treated like an error and the row is hidden.
            holder.myCommentLayout.setVisibility(View.GONE);
        }
    }
}
