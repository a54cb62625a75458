/*
 * Dialog listener that, on confirm, opens the payment screen for the owner adapter's activity. It
 * passes the MatrimonyMembershipOptions from the message options response, an empty string and 0L,
 * with MessagePay and all_comm_msg as the trailing labels. Cancel and dismiss do nothing.
 */
package app.feed;

import app.dialog.AlertDialogHelper;
import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;

/**
 * Dialog callback that opens the membership payment screen on confirm.
 */
public final class MembershipOptionsCallback implements AlertDialogHelper.DialogListener {

    public final FeedDetailAdapter owner;
    public final GetJSONResponseHelper.GetMessageOptionsResponse options;

    public MembershipOptionsCallback(FeedDetailAdapter owner,
                                     GetJSONResponseHelper.GetMessageOptionsResponse options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onConfirm() {
        CTNavigation.openPayment(owner.activity, "", 0L, options.MatrimonyMembershipOptions,
                "MessagePay", "all_comm_msg");
    }

    @Override
    public void onDismiss() {
    }
}
