/*
 * Runs a deferred action on the host of the given feed activity, chosen by the flag captured at
 * construction: a contacts registration-status request, or a community change for a guest.
 */
package app.feed;

import app.dialog.RegStatusCallback;
import com.miraren.CTUtils;
import com.miraren.auth.ContactsRegSync;
import com.miraren.inbox.MessageFeedActivity;

public final class LoginPromptRunnable implements Runnable {
    public final boolean useRegStatus;
    public final MessageFeedActivity activity;
    public final int communityId;

    public LoginPromptRunnable(boolean useRegStatus, MessageFeedActivity activity, int communityId) {
        this.useRegStatus = useRegStatus;
        this.activity = activity;
        this.communityId = communityId;
    }

    @Override
    public void run() {
        // Both branches use the activity field of the held activity as the host, not the held
        // object itself.
        MessageFeedActivity host = activity.activity;
        if (useRegStatus) {
            // A failure while building or starting the request is logged here and does not
            // propagate.
            try { new ContactsRegSync(host, new RegStatusCallback(host)).requestRegStatus(); } catch(Exception e) { CTUtils.logThrowableGlobal(e); }
        } else {
            // With the flag false, communityId is passed on as it is, with no check of its value.
            CTUtils.changeCommunityForGuest(host, communityId);
        }
    }
}
