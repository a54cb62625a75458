/*
 * Dialog listener for the message-options payment prompt. Only confirm acts: it opens the payment
 * screen with the response's matrimony membership options and the fixed "MessagePay" and
 * "all_comm_msg" tags. Dismiss and cancel do nothing.
 */
package app.feed;

import app.dialog.AlertDialogHelper;

import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;

public final class MembershipPayListener implements AlertDialogHelper.DialogListener {
    public final MessageFeedAdapter adapter;
    public final GetJSONResponseHelper.GetMessageOptionsResponse response;

    public MembershipPayListener(MessageFeedAdapter adapter, GetJSONResponseHelper.GetMessageOptionsResponse response) {
        this.adapter = adapter;
        this.response = response;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirm() {
        CTNavigation.openPayment(this.adapter.context, "", 0L, this.response.MatrimonyMembershipOptions, "MessagePay", "all_comm_msg");
    }

    @Override
    public void onCancelClicked() {
    }
}
