/*
 * Reacts to each status of a profile lookup that starts from an RVC token deep link on
 * MessageFeedActivity. A loaded or failed status dismisses the progress dialog. A loaded one then
 * opens the profile dialog for a positive ContactProfileID, and a failed one shows a toast with
 * the server message or a default text. A loading status changes nothing here.
 */
package app.feed;

import com.miraren.CTNavigation;
import com.miraren.CTUtils;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;

import g5.Resource;

public final class RvcTokenProfileResponseHandler implements ac.l_2 {
    public final MessageFeedActivity activity;

    public RvcTokenProfileResponseHandler(final MessageFeedActivity messageFeedActivity) {
        this.activity = messageFeedActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        int constantDefault = MessageFeedActivity.CONSTANT_DEFAULT;
        // 0: loaded, 1: failed, 2: loading
        int ordinal = resource.status.ordinal();
        MessageFeedActivity messageFeedActivity = this.activity;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    nb.h_2.a();
                    // Any other ordinal returns null instead of the value returned at the end.
                    return null;
                }
            } else {
                CTUtils.dismissProgressDialog(messageFeedActivity);
                String message = resource.message;
                if (message == null) {
                    message = "Failed to load profile. Please try again.";
                }
                CTUtils.showToast(messageFeedActivity, message, 0);
            }
        } else {
            CTUtils.dismissProgressDialog(messageFeedActivity);
            GetJSONResponseHelper.GetContactProfileIDFromRVCTokenResponse profileResponse = (GetJSONResponseHelper.GetContactProfileIDFromRVCTokenResponse) resource.data;
            // A null response, or an ID of zero or less, counts as invalid: ContactProfileID 0
            // shows the toast, while 15 opens the dialog.
            if (profileResponse != null && profileResponse.ContactProfileID > 0) {
                CTNavigation.showProfileDialog(profileResponse.ContactProfileID, messageFeedActivity, "", "rvc_token_deep_link");
            } else {
                CTUtils.showToast(messageFeedActivity, "Invalid profile information", 0);
            }
        }
        return nb.y_2.a;
    }
}
