/*
 * Handles the message-options request for a MessageFeedAdapter. Both outcomes dismiss the
 * adapter's progress dialog, and success may also prompt for payment.
 */
package app.feed;

import app.config.FeedApi;

import app.dialog.AlertDialogHelper;

import com.miraren.model.json.GetJSONResponseHelper;

public final class MessageOptionsCallback implements FeedApi.FeedListener {
    public final MessageFeedAdapter adapter;

    public MessageOptionsCallback(MessageFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast without a check; a result of another type throws ClassCastException
        // before the dialog is dismissed.
        GetJSONResponseHelper.GetMessageOptionsResponse response = (GetJSONResponseHelper.GetMessageOptionsResponse) result;
        this.adapter.dismissProgressDialog();
        // Only when ShowAllCommOption is set does a non-cancelable payment alert appear, using the
        // response's PaymentText and a MembershipPayListener.
        if (response.ShowAllCommOption) {
            AlertDialogHelper alert = new AlertDialogHelper(this.adapter.context);
            alert.cancelable = false;
            try {
                alert.listener = new MembershipPayListener(this.adapter, response);
            } catch (ClassCastException ccException) {
            }
            alert.showAlert("Payment", response.PaymentText, "PAY NOW", "CANCEL", true, false);
        }
    }

    @Override
    public void onError() {
        this.adapter.dismissProgressDialog();
    }
}
