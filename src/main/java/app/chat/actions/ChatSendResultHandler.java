/*
 * Handles the result of a chat request made from ProfileListDialogActivity for one profile. On
 * SUCCESS it opens ChatMessagesActivity for profileId and finishes the dialog activity. On ERROR
 * it shows a toast, or it opens MatChatInstructionActivity when the result data is the string
 * "pm_benefit". A result with any other status changes nothing on screen.
 */
package app.chat.actions;

import kotlin.jvm.functions.Function1;

import android.os.Bundle;


import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.chat.ChatMessagesActivity;
import com.miraren.chat.ui.MatChatInstructionActivity;
import com.miraren.chat.ui.ProfileListDialogActivity;

import kotlin.Unit;

import app.data.Resource;
import app.data.Status;

public final class ChatSendResultHandler implements Function1<Resource<Object>, Unit> {
    public final ProfileListDialogActivity activity;
    public final long profileId;
    public ChatSendResultHandler(ProfileListDialogActivity activity, long profileId) {
        this.activity = activity;
        this.profileId = profileId;
    }

    @Override
    public final Unit invoke(Resource<Object> value) {
        Resource result = value;
        int selectedCount = ProfileListDialogActivity.ZERO_VALUE;
        Status status = result.status;
        String message = result.message;
        Status success = Status.SUCCESS;
        ProfileListDialogActivity activity = this.activity;
        // Only SUCCESS and ERROR dismiss the progress dialog. A result with any other status
        // leaves it showing.
        if (status == success) {
            activity.dismissProgressDialog();
            Bundle b = new Bundle();
            // The chat screen opens with no unread state: count 0 and unread id 0.
            b.putLong("profile_id", profileId);
            b.putInt("unread", 0);
            b.putLong("unread_id", 0L);
            CTNavigation.launchActivity(activity, ChatMessagesActivity.class, b, 1, "");
            // The activity is finished only on SUCCESS, after the chat screen is launched. In the
            // ERROR branches it is not finished.
            activity.finish();
        } else if (status == Status.ERROR) {
            activity.dismissProgressDialog();
            // A null or empty message always gives the generic "Error in Chat" toast, even when
            // data is "pm_benefit". The data check runs only when a message exists.
            if (message == null || message.length() == 0) {
                AppUtils.showToast(activity, "Error in Chat", 0);
            } else {
                Object data = result.data;
                // Example: message "Upgrade needed" with data "pm_benefit" opens the instruction
                // screen with that text under the key "Message". The same message with null data,
                // or with any other value, is shown as a toast instead.
                if (data != null && (data instanceof String) && data.equals("pm_benefit")) {
                    Bundle args = new Bundle();
                    args.putString("Message", message);
                    CTNavigation.launchActivity(activity, MatChatInstructionActivity.class, args, 1, "profile_list_dialog_token_result");
                } else {
                    AppUtils.showToast(activity, message, 0);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
