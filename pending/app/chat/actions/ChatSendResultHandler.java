package app.chat.actions;

import ac.l_2;

import android.os.Bundle;

import androidx.credentials.s_2;

import com.miraren.CTNavigation;
import com.miraren.CTUtils;
import com.miraren.chat.ChatMessagesActivity;
import com.miraren.chat.ui.MatChatInstructionActivity;
import com.miraren.chat.ui.ProfileListDialogActivity;

import nb.y_2;

import resource.Resource;
import resource.ResourceStatus;

/**
 * Handles the result of starting a chat with profileId from the profile list dialog. Statuses
 * other than SUCCESS and ERROR are ignored, and the progress dialog stays up.
 */
public final class ChatSendResultHandler implements l_2 {
    public final ProfileListDialogActivity activity;
    public final long profileId;
    public ChatSendResultHandler(ProfileListDialogActivity activity, long profileId) {
        this.activity = activity;
        this.profileId = profileId;
    }

    @Override // ac.l_2
    public final Object invoke(Object value) {
        Resource result = (Resource) value;
        int selectedCount = ProfileListDialogActivity.ZERO_VALUE;
        ResourceStatus status = result.status;
        String message = result.message;
        ResourceStatus success = ResourceStatus.SUCCESS;
        ProfileListDialogActivity activity = this.activity;
        if (status == success) {
            activity.dismissProgressDialog();
            Bundle b = new Bundle();
            // The chat screen opens with no unread state: count 0 and an empty unread id.
            b.putLong("profile_id", profileId);
            b.putInt("unread", 0);
            b.putString("unread_id", "");
            CTNavigation.launchActivity(activity, ChatMessagesActivity.class, b, 1, "");
            activity.finish();
        } else if (status == ResourceStatus.ERROR) {
            activity.dismissProgressDialog();
            // A null or empty error message falls back to a generic toast.
            if (message == null || message.length() == 0) {
                CTUtils.showToast(activity, "Error in Chat", 0);
            } else {
                Object data = result.data;
                // A String data value of "pm_benefit" opens the premium instruction screen with
                // the message instead of showing it as a toast.
                if (data != null && (data instanceof String) && data.equals("pm_benefit")) {
                    CTNavigation.launchActivity(activity, MatChatInstructionActivity.class, s_2.a("Message", message), 1, "profile_list_dialog_token_result");
                } else {
                    CTUtils.showToast(activity, message, 0);
                }
            }
        }
        return y_2.a;
    }
}
