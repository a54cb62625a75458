/*
 * Observes a boolean value, and when it is true starts a device-contacts sync, but only for a
 * logged-in member whose contacts permissions are granted. The sync is launched through g_2.b with
 * the result of s0_2.a on the view model and a new SyncDeviceContactsTask. Every call returns
 * y_2.a.
 */
package app.feed;

import app.viewmodel.SyncDeviceContactsTask;
import app.viewmodel.UserViewModel;
import androidx.lifecycle.s0_2;
import com.miraren.ActivityLogger;
import com.miraren.CTUtils;
import com.miraren.inbox.MessageFeedActivity;
import app.permissions.PermissionHelper;
import mc.g_2;
import nb.y_2;
import ac.l_2;

public final class SendContactsObserver implements l_2 {
    public final MessageFeedActivity activity;

    public SendContactsObserver(MessageFeedActivity messageFeedActivity) {
        activity = messageFeedActivity;
    }

    @Override
    public Object invoke(Object obj) {
        MessageFeedActivity activity = this.activity;
        try {
            // A null value fails on unboxing. That failure, and any other in this block, goes to
            // the catch and is reported, not rethrown.
            if (((Boolean)obj).booleanValue()) {
                if (CTUtils.isMemberLoggedIn()) {
                    if(new PermissionHelper(activity).hasContactsPermissions()) {
                        final UserViewModel viewModel = activity.getMessageViewModel();
                        g_2.b(s0_2.a(viewModel), null, new SyncDeviceContactsTask(viewModel, null), 3);
                    }
                }
            }
        } catch(Exception e) { ActivityLogger.logErrorReport("isSendContacts observer error :", e, true); }
        // Returned in every case, including after a logged error.
        return y_2.a;
    }
}
