/*
 * Turns a delivery-status number into one of five status drawables, chosen by comparing it with
 * ChatDeliveryStatus ordinals, and sets it on the icon.
 */
package app.util;

import android.widget.ImageView;

import com.miraren.R;
import com.miraren.chat.model.json.ChatDeliveryStatus;

/**
 * Shows a sent message's delivery status (a ChatDeliveryStatus ordinal) as its status icon.
 */
public final class MessageStatusUtils {

    public static void applyDeliveryStatus(ImageView statusIcon, int deliveryStatus) {
        int resId;
        // Matching is by ordinal, so reordering the enum's constants changes which icon a given
        // number gets; a number matching no branch falls to pending.
        if (deliveryStatus == ChatDeliveryStatus.SENT.ordinal()) {
            resId = R.drawable.ic_chat_status_sent;
        } else if (deliveryStatus == ChatDeliveryStatus.DELIVERED.ordinal()) {
            resId = R.drawable.ic_chat_status_delivered;
        } else if (deliveryStatus == ChatDeliveryStatus.READ.ordinal()) {
            resId = R.drawable.ic_chat_status_read;
        } else if (deliveryStatus == ChatDeliveryStatus.FAILED.ordinal()) {
            resId = R.drawable.ic_chat_status_failed;
        } else {
            // IDLE (still sending) and UNKNOWN
            resId = R.drawable.ic_chat_status_pending;
        }
        statusIcon.setImageResource(resId);
    }
}
