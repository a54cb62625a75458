/*
 * Receives the basic profile for my stored comment and fills the banner holder's my-comment row
 * with it: name, picture and comment text. The profile fields are written into the shared
 * CTFeedMyComment object, so later readers of that object see them. An error code or a null
 * response hides the row.
 */
package app.feed2;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import app.network.ImageLoader;

// Listener for loading the top comment (VHHousieAdBanner.loadTopComment).
public final class TopCommentListener implements com.miraren.ApiResponseListener {
    public final HousieAdBannerHolder holder;
    public final CTFeedMyComment myComment;

    public TopCommentListener(HousieAdBannerHolder holder, CTFeedMyComment myComment) {
        this.holder = holder;
        this.myComment = myComment;
    }

    @Override
    public void apiErrorListener(int errorCode) {
        holder.myCommentLayout.setVisibility(View.GONE);
    }

    @Override
    public void apiErrorListener(int errorCode, String errorMessage, String errorDetails) {
        throw new kotlin.NotImplementedError();
    }

    @Override
    public void apiSuccessListener(Object response) {
        if (response != null) {
            // FullName goes to NameNative and FullNameEnglish to Name; the language check below
            // picks between them, English when the language code is "ENG".
            myComment.NameNative = ((GetJSONResponseHelper.GetBasicProfileResponse) response).FullName;
            myComment.Name = ((GetJSONResponseHelper.GetBasicProfileResponse) response).FullNameEnglish;
            myComment.ImageURL = ((GetJSONResponseHelper.GetBasicProfileResponse) response).ImageURL90;

            try {
                holder.myCommentLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadInto(holder.myPosterImage, myComment.ImageURL);
                if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                    holder.myNameText.setText(myComment.Name);
                } else {
                    holder.myNameText.setText(myComment.NameNative);
                }
                AppUtils.applyAppFont(holder.myNameText);

                holder.myCommentText.setText(myComment.CommentText);

                // Posted so the check runs after the text is laid out; before layout getLineCount
                // does not reflect the wrapped lines.
                holder.myCommentText.post(new HousieBannerCommentShowMoreRunnable(holder));
            } catch (Exception e) {
                // A view failure after the row was made visible leaves it visible with whatever
                // was set so far.
                ActivityLogger.logErrorReport("VHHousieAdBanner loadTopComment error :", e, true);
            }
        } else {
            holder.myCommentLayout.setVisibility(View.GONE);
        }
    }
}
