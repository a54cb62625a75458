/*
 * On click, records feed event 2 with the stored profileId, then asks the adapter to share via
 * WhatsApp using the stored displayName. The event is already recorded if the sharing call throws.
 */
package app.feed;

import android.view.View;
import com.miraren.FeedEventRecorder;

public final class ProfileClickListener implements View.OnClickListener {
    public final MessageFeedAdapter adapter;
    public final long profileId;
    public final String displayName;

    public ProfileClickListener(final MessageFeedAdapter messageFeedAdapter, final long profileId, final String displayName) {
        this.adapter = messageFeedAdapter;
        this.profileId = profileId;
        this.displayName = displayName;
    }

    @Override
    public final void onClick(final View view) {
        FeedEventRecorder.getInstance().recordFeedEvent(2, this.profileId);
        this.adapter.shareAdvtViaWhatsApp(this.displayName);
    }
}
