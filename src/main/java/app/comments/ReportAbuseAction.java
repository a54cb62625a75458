/*
 * Dialog listener that, on confirm, sends either a delete request or an abuse report for one
 * wisher's comment on the sheet's wish, then logs the matching activity name. Which one is sent
 * depends only on whether action equals Request Delete Comment. Cancel and dismiss do nothing.
 */
package app.comments;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CueBundleDecoder;
import com.miraren.model.json.Wisher;

import app.dialog.AlertDialogHelper;
import app.network.ApiRequest;
import app.wish.WishManager;

import java.util.HashMap;

public final class ReportAbuseAction implements AlertDialogHelper.DialogListener {
    public final CommentsBottomSheet sheet;
    public final Wisher wisher;
    public final String action;

    public ReportAbuseAction(CommentsBottomSheet sheet, Wisher wisher, String action) {
        this.sheet = sheet;
        this.wisher = wisher;
        this.action = action;
    }

    @Override
    public final void onCancelClicked() {
    }

    @Override
    public final void onConfirm() {
        String proxyFunction;
        String endPoint;
        // Any action text other than the delete string is treated as an abuse report, for both the
        // function name and the logged endpoint.
        if (this.action.equals("Request Delete Comment")) {
            proxyFunction = "DeleteWishComment";
        } else {
            proxyFunction = "ReportAbuseWishComment";
        }
        if (this.action.equals("Request Delete Comment")) {
            endPoint = "ct_delete_comment";
        } else {
            endPoint = "ct_abuse_comment";
        }
        WishManager wishManager = WishManager.getInstance();
        CommentsBottomSheet bottomSheet = this.sheet;
        String affinityUrl = wishManager.getAffinityUrl(bottomSheet.wish.getID());
        // The request goes out only when the wish has a non-empty affinity URL and wishing is
        // enabled; otherwise confirm returns without sending or logging.
        if (affinityUrl.isEmpty()) {
            affinityUrl = null;
        } else if (!WishManager.getInstance().wishEnabled) {
            affinityUrl = null;
        }
        if (affinityUrl == null || affinityUrl.isEmpty()) {
            return;
        }
        // The parameters are Function, WishID and ProfileID, with IDs sent as decimal strings.
        HashMap mutableMapOf = CueBundleDecoder.mapOf("Function", proxyFunction);
        mutableMapOf.put("WishID", String.valueOf(bottomSheet.wish.getID()));
        mutableMapOf.put("ProfileID", String.valueOf(this.wisher.ProfileID));
        ApiRequest request = new ApiRequest(1, affinityUrl, mutableMapOf, bottomSheet, true);
        // Retries are disabled, so a failed request is not resent.
        request.maxRetries = 0;
        // The first fetch argument joins the action text and the wish ID; for example, Request
        // Delete Comment with ID 42 gives Request Delete Comment42.
        request.fetch(new StringBuilder(this.action).append(String.valueOf(bottomSheet.wish.getID())).toString(), Request.Priority.IMMEDIATE, 0L, false, false);
        ActivityLogger.logUserActivity(endPoint, null, false, false);
    }

    @Override
    public final void onDismiss() {
    }
}
