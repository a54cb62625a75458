/*
 * When the WhatsApp-group dialog is confirmed, this records that the group was joined and clears
 * the row at the stored position. Dismissing or cancelling does nothing.
 */
package app.feed;

import app.dialog.AlertDialogHelper;
import app.model.TypedItem;
import com.miraren.ActivityLogger;
import com.miraren.preference.CTPrefManager;

public final class WhatsAppGroupJoinedCallback implements AlertDialogHelper.DialogListener {
    public final MessageFeedAdapter owner;
    public final int position;

    public WhatsAppGroupJoinedCallback(MessageFeedAdapter messageFeedAdapter, int i) {
        owner = messageFeedAdapter;
        position = i;
    }

    @Override
    public void onConfirm() {
        int i = position;
        MessageFeedAdapter messageFeedAdapter = owner;
        // A position out of range throws inside the try and is logged.
        try {
            TypedItem currentItem = messageFeedAdapter.feedData.rows.get(i);
            // If the row at that position is not of type 32, nothing is saved or cleared.
            if (currentItem.type == 32) {
                new CTPrefManager().setPref(true, "has_joined_whatsapp_group");
                // The value is cleared and then the row is notified, so it rebinds without its
                // content.
                currentItem.value = null;
                messageFeedAdapter.notifyItemChanged(i);
            }
        } catch(Exception e) { ActivityLogger.logErrorReport("MessageFeedAdapter setWAGroupJoined onPositiveButtonClick error :", e, true); }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancelClicked() {
    }

}
