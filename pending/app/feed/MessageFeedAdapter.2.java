package app.feed;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.CTUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;
import app.wish.WishManager;
import app.model.Wish;
import app.play.ui.PlayerViewCallbacks;
import app.dialog.ApiErrorDialogs;
import app.feed2.HousieAdBannerHolder;
import app.feed2.ScrollBannerGroupsViewHolder;

/**
 * Feed adapter that also receives wish responses and player callbacks.
 */
public final class MessageFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Wish.ResponseListener, PlayerViewCallbacks {

    public String label;
    public String pendingComment;
    public boolean enabled;
    public final Context context;
    public int position;

    @Override
    public final void w(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void x(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof HousieAdBannerHolder) {
                ((HousieAdBannerHolder) holder).release();
            } else if (holder instanceof FeedItemViewHolder2) {
                ((FeedItemViewHolder2) holder).release();
            } else if (holder instanceof ScrollBannerGroupsViewHolder) {
                ((ScrollBannerGroupsViewHolder) holder).cleanup();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedAdapter onViewRecycled error :", e, true);
        }
    }

    @Override
    public final void onWishResponse(Wish wish, String action, String requestType, String response) {
        if (androidx.credentials.provider.j_2.b(wish, new StringBuilder("Request Give Wish "), requestType))
            try {
                // This runs before parsing, so the progress dialog closes even when the response
                // cannot be parsed.
                dismissProgressDialog();
                GetJSONResponseHelper.GetWishStatusSingleResponse wishStatusJSONResponse = new Gson().fromJson(response, GetJSONResponseHelper.GetWishStatusSingleResponse.class);
                // Status 0 means the wish failed. Navigation picks the login dialog, the server's
                // message, or a generic toast.
                if (wishStatusJSONResponse.Status == 0) {
                    if (wishStatusJSONResponse.Navigation.equalsIgnoreCase(context.getResources().getString(R.string.logoutAndLogin)))
                        ApiErrorDialogs.showDialog(context, "Login", wishStatusJSONResponse.Message, context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 2, false);
                    else if (wishStatusJSONResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        CTUtils.showToast(context, wishStatusJSONResponse.Message, 0);
                    } else
                        CTUtils.showToast(context, "Unable to give " + wish.getType(), 0);
                } else if (wishStatusJSONResponse.Status == 1) {
                    // On success, the wish is updated only for KeepSame navigation. Other values
                    // leave it unchanged.
                    if (wishStatusJSONResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        GetJSONResponseHelper.WishStatusResponseItem me = wishStatusJSONResponse.WishStatusItem;
                        wish.setID(me.WishID);
                        wish.setWhenWished(me.MyWishTimeUtc);
                        wish.setStatus(me.WishStatus);
                        wish.setCount(me.Count);
                        wish.setCountHidden(me.IsCountHidden);
                        wish.setWisherHidden(me.IsWisherHidden);
                        wish.setType(me.Type);
                        wish.setLatestWisherPhotoUrl(me.LatestWisherPhotoUrl);
                        wish.setLatestResponderPhotoUrl(me.LatestResponderPhotoUrl);

                        // The comment fields have their own try, so a failure here still lets the
                        // view refresh below.
                        try {
                            wish.setCommentAllowed(wishStatusJSONResponse.IsCommentAllowed);
                            wish.setCommentsCount(me.CommentsCount);
                            wish.setLatestCommentPhotoUrl(me.LatestCommentPhotoUrl);
                            wish.setLatestCommenterFullName(me.LatestCommenterFullName);
                            wish.setLatestCommenterNativeFullName(me.LatestCommenterNativeFullName);
                            wish.setLatestComment(me.LatestComment);
                            wish.setLatestCommentersImages(me.LatestCommentersImages);
                            // The queued comment is stored under the server's wish ID, then
                            // cleared so it is inserted only once.
                            if (!pendingComment.isEmpty()) {
                                AppDatabase.getInstance().insertFeedComment(me.WishID, pendingComment);
                                pendingComment = "";
                            }
                        } catch (Exception e){
                            ActivityLogger.logErrorReport("inbox parseGiveWishResponse set comment error :", e, true);
                        }

                        // This uses the ID just taken from the response, not the one the wish had
                        // before.
                        notifyWishView(wish.getID());
                    }
                }

                // This is checked whatever the Status, so a disabled flag is recorded even after a
                // failed wish.
                if (!wishStatusJSONResponse.IsWishEnabled) {
                    WishManager.getInstance().getClass();
                    WishManager.saveWishDisabledTime();
                }
            } catch (Exception e) {
                // A parse error or a missing field ends here with the generic failure toast.
                ActivityLogger.logErrorReport("inbox parseGiveWishResponse error :", e, true);
                CTUtils.showToast(context, "Unable to give " + wish.getType(), 0);
            }
    }

    // Stub constructor: always throws.
    public MessageFeedAdapter() {
        throw null;
    }
}
