/*
 * Applies a server reply about a comment action to a wish shown in a comments sheet, and is built
 * with the sheet, the raw JSON, the action label and the wish. The reply is parsed with Gson, and
 * its Status chooses the path. Status 0 reports the failure on the main executor. Status 1 with
 * Navigation "KeepSame" copies the returned state onto the wish, drops cached comment pages, and
 * then updates the sheet on the main executor. Any other status does nothing. Data changes on the
 * wish happen on whichever thread runs this, and only view work is posted to the main thread.
 */
package app.comments;

import android.view.View;
import android.widget.Toast;

import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.model.Wish;
import app.network.VolleyManager;
import app.wish.WishManager;

public final class CommentActionStatusUpdater implements Runnable {
    public final CommentsBottomSheet comments;
    public final String responseJson;
    public final String action;
    public final Wish wish;

    public CommentActionStatusUpdater(CommentsBottomSheet comments, String responseJson, String action, Wish wish) {
        this.comments = comments;
        this.responseJson = responseJson;
        this.action = action;
        this.wish = wish;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The JSON is parsed on every run. A reply whose IsWishEnabled is false records the
        // disabled time before any status branch, so this happens even for statuses that otherwise
        // do nothing.
        final GetJSONResponseHelper.GetWishStatusSingleResponse statusResponse = new Gson().fromJson(responseJson, GetJSONResponseHelper.GetWishStatusSingleResponse.class);
        if (!statusResponse.IsWishEnabled)
            WishManager.getInstance().saveWishDisabledTime();
        switch (statusResponse.Status) {
            case 0:
                // This is posted to the main executor because it shows a dialog or a toast on
                // comments.activity.
                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A Navigation equal to the logoutAndLogin string, ignoring case, shows a
                        // login dialog with the server message. "KeepSame" shows that message as a
                        // toast, and any other value falls back to a generic text.
                        if (statusResponse.Navigation.equalsIgnoreCase(comments.activity.getResources().getString(R.string.logoutAndLogin))) {
                            ApiErrorDialogs.showDialog(comments.activity,
                                    "Login",
                                    statusResponse.Message,
                                    comments.activity.getResources().getString(R.string.ok),
                                    comments.activity.getResources().getString(R.string.Cancel), 2, false);
                        } else if (statusResponse.Navigation.equalsIgnoreCase("KeepSame"))
                            AppUtils.showToast(comments.activity, statusResponse.Message, Toast.LENGTH_SHORT);
                        else {
                            // This strips the "Request " prefix from the action, so "Request
                            // Delete Comment" gives the toast "Unable to Delete Comment". An
                            // action without that prefix is used unchanged.
                            AppUtils.showToast(comments.activity, "Unable to " + action.replace("Request ", ""), Toast.LENGTH_SHORT);
                        }

                    }
                });
                return;
            case 1:
                // Only the "KeepSame" navigation applies the reply. Status 1 with any other
                // navigation returns with nothing changed.
                if (statusResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                    // Every field comes from WishStatusItem except IsCommentAllowed, which is read
                    // from the reply itself.
                    wish.setID(statusResponse.WishStatusItem.WishID);
                    wish.setWhenWished(statusResponse.WishStatusItem.MyWishTimeUtc);
                    wish.setStatus(statusResponse.WishStatusItem.WishStatus);

                    wish.setCount(statusResponse.WishStatusItem.Count);
                    wish.setCountHidden(statusResponse.WishStatusItem.IsCountHidden);
                    wish.setWisherHidden(statusResponse.WishStatusItem.IsWisherHidden);
                    wish.setType(statusResponse.WishStatusItem.Type);

                    wish.setLatestWisherPhotoUrl(statusResponse.WishStatusItem.LatestWisherPhotoUrl);
                    wish.setLatestResponderPhotoUrl(statusResponse.WishStatusItem.LatestResponderPhotoUrl);

                    wish.setCommentAllowed(statusResponse.IsCommentAllowed);
                    wish.setLatestCommentPhotoUrl(statusResponse.WishStatusItem.LatestCommentPhotoUrl);
                    wish.setLatestCommenterFullName(statusResponse.WishStatusItem.LatestCommenterFullName);
                    wish.setLatestCommenterNativeFullName(statusResponse.WishStatusItem.LatestCommenterNativeFullName);
                    wish.setLatestComment(statusResponse.WishStatusItem.LatestComment);
                    wish.setLatestCommentersImages(statusResponse.WishStatusItem.LatestCommentersImages);

                    // For a comment deletion, the stored feed comment and the in-memory wisher
                    // comment are both set to the empty string. This happens only when the sheet
                    // holds the user's own saved comment and the wisher is the current user.
                    if ("Request Delete Comment".equalsIgnoreCase(action)) {
                        if(comments.getSavedMyComment() !=null){
                            if (CommentsBottomSheet.isWisherMe(comments)) {

                                AppDatabase.getInstance().updateFeedComment(wish.getID(), "");
                                CommentsBottomSheet.updateWisherInMemory(comments, "");
                            }
                        }
                        wish.getWishStatus();
                    }
                    // Cached responses are removed so the next comments load fetches fresh data
                    // rather than the list from before this action.
                    CommentsBottomSheet.removeCacheUrl(comments);

                    try {
                        // The URL of the current page, built from currentPage, is dropped from the
                        // Volley request cache. Any exception here is only logged, and the rest of
                        // the update still runs.
                        if(comments.createCommentsUrl(comments.buildCommentsParams()) !=null) {
                            String url = comments.createCommentsUrl(comments.buildCommentsPageParams(comments.currentPage)).url;
                            VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("BottomSheetComments removeCacheOfWisherCommentPage error :", e, true);
                    }

                    // The count is set before the UI work is posted, so the toolbar title below
                    // reads the new count.
                    wish.setCommentsCount(statusResponse.WishStatusItem.CommentsCount);
                    AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {

                            // The server message goes through the translator before it is shown.
                            AppUtils.showToast(comments.activity, CTLangManager.getInstance().translate(statusResponse.Message), Toast.LENGTH_SHORT);

                            if ("Request Delete Comment".equalsIgnoreCase(action)) {
                                if (comments.getSavedMyComment() != null) {
                                    comments.setToolbarTitle(CTLangManager.getInstance().translateNumber(wish.getCommentsCount()));
                                    if (CommentsBottomSheet.isWisherMe(comments))
                                        comments.bottomLayout.setVisibility(View.VISIBLE);
                                    // This removes the row at selectedIndex only if that row is a
                                    // comment row (type 2). The title count and the bottom layout
                                    // change only when a saved own comment exists.
                                    comments.adapter.removeItemAtPosition(2, comments.selectedIndex);
                                }
                            }

                        }
                    });
                    return;
                } else {
                    return;
                }
            case 2:
                return;
            default:
                return;
        }
    }
}
