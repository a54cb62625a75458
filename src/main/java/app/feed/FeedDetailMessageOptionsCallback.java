package app.feed;

import com.miraren.model.json.GetJSONResponseHelper;

import app.config.FeedApi;
import app.dialog.AlertDialogHelper;

public final class FeedDetailMessageOptionsCallback implements FeedApi.FeedListener {
    public final FeedDetailAdapter adapter;

    public FeedDetailMessageOptionsCallback(final FeedDetailAdapter feedDetailAdapter) {
        this.adapter = feedDetailAdapter;
    }

    @Override
    public final void onSuccess(Object obj) {
        FeedDetailAdapter feedDetailAdapter = this.adapter;
        // The dialog is dismissed on success and error alike, before the response is read.
        FeedDetailAdapter.dismissDialog(feedDetailAdapter);
        // A null response throws at the flag read below.
        GetJSONResponseHelper.GetMessageOptionsResponse getMessageOptionsResponse = (GetJSONResponseHelper.GetMessageOptionsResponse) obj;
        // Only ShowAllCommOption opens the payment alert; otherwise nothing more happens.
        if (getMessageOptionsResponse.ShowAllCommOption) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(feedDetailAdapter.activity);
            alertDialogHelper.cancelable = false;
            MembershipOptionsCallback membershipOptionsCallback = new MembershipOptionsCallback(feedDetailAdapter, getMessageOptionsResponse);
            try {
                alertDialogHelper.listener = membershipOptionsCallback;
            } catch (ClassCastException unused) {
            }
            alertDialogHelper.showAlert("Payment", getMessageOptionsResponse.PaymentText, "PAY NOW", "CANCEL", true, false);
        }
    }

    @Override
    public final void onError() {
        FeedDetailAdapter.dismissDialog(this.adapter);
    }
}
