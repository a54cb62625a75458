/*
 * Parses a wish-status JSON reply with Gson and acts on it. Status 0 posts an error to the main
 * executor: a login dialog when Navigation matches the logout-and-login resource, the server
 * message when Navigation is KeepSame, and a generic toast otherwise. Status 1 with KeepSame
 * copies the reply into the given Wish, starts a basic-profile fetch that CommentPostListener
 * completes, clears the sheet's cached URL and updates the toolbar count. A disabled-wish flag
 * records the disable time whatever the status.
 */
package app.comments;

import android.content.Context;
import android.widget.Toast;

import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.model.ProfileRepository;
import app.model.Wish;
import app.wish.WishManager;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

public final class WishStatusUpdater implements Runnable {
    public final CommentsBottomSheet sheet;
    public final String json;
    public final Wish wishStatus;

    public WishStatusUpdater(CommentsBottomSheet sheet, String json, Wish wishStatus) {
        this.sheet = sheet;
        this.json = json;
        this.wishStatus = wishStatus;
    }

    @Override
    public final void run() {
        GetJSONResponseHelper.GetWishStatusSingleResponse statusResponse =
                new Gson().fromJson(this.json, GetJSONResponseHelper.GetWishStatusSingleResponse.class);
        if (statusResponse.Status == 0) {
            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    CommentsBottomSheet bottomSheet = WishStatusUpdater.this.sheet;
                    // Navigation is compared, ignoring case, with a string resource value rather
                    // than a literal.
                    if (statusResponse.Navigation.equalsIgnoreCase(bottomSheet.activity.getResources().getString(R.string.logoutAndLogin))) {
                        Context context = bottomSheet.activity;
                        ApiErrorDialogs.showDialog(context, "Login", statusResponse.Message, context.getResources().getString(R.string.ok),
                                bottomSheet.activity.getResources().getString(R.string.Cancel), 2, false);
                        return;
                    }
                    if (statusResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        AppUtils.showToast(bottomSheet.activity, statusResponse.Message, Toast.LENGTH_SHORT);
                        return;
                    }
                    AppUtils.showToast(bottomSheet.activity, "Unable to give message", Toast.LENGTH_SHORT);
                }
            });
        } else if (statusResponse.Status == 1 && statusResponse.Navigation.equalsIgnoreCase("KeepSame")) {
            GetJSONResponseHelper.WishStatusResponseItem item = statusResponse.WishStatusItem;
            // Each item field overwrites the Wish passed in; IsCommentAllowed is the one value
            // taken from the outer response rather than the item.
            this.wishStatus.setID(item.WishID);
            this.wishStatus.setWhenWished(item.MyWishTimeUtc);
            this.wishStatus.setStatus(item.WishStatus);
            this.wishStatus.setCount(item.Count);
            this.wishStatus.setCountHidden(item.IsCountHidden);
            this.wishStatus.setWisherHidden(item.IsWisherHidden);
            this.wishStatus.setType(item.Type);
            this.wishStatus.setLatestWisherPhotoUrl(item.LatestWisherPhotoUrl);
            this.wishStatus.setLatestResponderPhotoUrl(item.LatestResponderPhotoUrl);
            this.wishStatus.setCommentAllowed(statusResponse.IsCommentAllowed);
            this.wishStatus.setLatestCommentPhotoUrl(item.LatestCommentPhotoUrl);
            this.wishStatus.setLatestCommenterFullName(item.LatestCommenterFullName);
            this.wishStatus.setLatestCommenterNativeFullName(item.LatestCommenterNativeFullName);
            this.wishStatus.setLatestComment(item.LatestComment);
            this.wishStatus.setLatestCommentersImages(item.LatestCommentersImages);
            // The ID is read back after setID, so the listener gets the server's wish ID.
            long wishId = this.wishStatus.getID();
            // The profile fetch starts only after the Wish is updated; its success callback reads
            // the input text and updates the comment list.
            new ProfileApi(this.sheet.activity, new CommentPostListener(this.sheet, wishId), ProfileRepository.getInstance().getProfileId(), false).fetchBasicFeedProfile(false);
            CommentsBottomSheet.removeCacheUrl(this.sheet);
            // The count is set before the title task is posted, so that task reads the new value.
            this.wishStatus.setCommentsCount(item.CommentsCount);
            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    sheet.setToolbarTitle(CTLangManager.getInstance().translateNumber(wishStatus.getCommentsCount()));
                }
            });
        }
        // This check runs for every status, including error replies.
        if (!statusResponse.IsWishEnabled) {
            WishManager.getInstance();
            WishManager.saveWishDisabledTime();
        }
    }
}
