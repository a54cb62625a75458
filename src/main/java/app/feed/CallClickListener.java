/*
 * Handles a tap on a call action in a feed item: it records feed event 3 for the contact, then
 * opens the phone number as a tel: URI through the adapter's context.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.miraren.AppUtils;
import com.miraren.FeedEventRecorder;

public final class CallClickListener implements View.OnClickListener {
    public final MessageFeedAdapter adapter;
    public final long contactId;
    public final String phoneNumber;

    public CallClickListener(final MessageFeedAdapter messageFeedAdapter, final long contactId, final String phoneNumber) {
        this.adapter = messageFeedAdapter;
        this.contactId = contactId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(final View view) {
        // The event is recorded before the activity starts, so it is logged even if starting the
        // activity throws.
        FeedEventRecorder.getInstance().recordFeedEvent(3, this.contactId);
        Context context = this.adapter.context;
        // phoneNumber must not be null, since String.concat throws on null; for example "555"
        // becomes "tel:555".
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:".concat(this.phoneNumber))));
        AppUtils.overrideTransition(1, context);
    }
}
