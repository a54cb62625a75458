/*
 * Concrete binding for a chat message row that passes its seventeen views up to
 * ProfileCardBinding: block and offline banners, typing indicator, status, time, message and error
 * text, retry and delete buttons, starred icon, and unread and date notices. Its dirty-flag cycle
 * is all of its binding work. invalidateAll sets a bit and asks for a rebind, executeBindings
 * clears the bits, and hasPendingBindings reads them under the same lock. No variable or
 * observable field is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.R;

import androidx.databinding.DataBindingComponent;

public final class ChatMessageBinding extends ProfileCardBinding {

    /**
     * Each of the 17 view ids gets its own slot index, from 1 for blocked_layout up to 17 for
     * date_text.
     */
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.blocked_layout, 1);
        viewIdMap.put(R.id.block_text, 2);
        viewIdMap.put(R.id.user_offline_layout, 3);
        viewIdMap.put(R.id.offline_text, 4);
        viewIdMap.put(R.id.text_type_layout, 5);
        viewIdMap.put(R.id.text_type_container, 6);
        viewIdMap.put(R.id.text_status, 7);
        viewIdMap.put(R.id.text_time, 8);
        viewIdMap.put(R.id.text_message, 9);
        viewIdMap.put(R.id.text_error, 10);
        viewIdMap.put(R.id.btn_retry, 11);
        viewIdMap.put(R.id.btn_delete_chat, 12);
        viewIdMap.put(R.id.text_starred, 13);
        viewIdMap.put(R.id.unread_messages_noti_layout, 14);
        viewIdMap.put(R.id.unread_messages_text, 15);
        viewIdMap.put(R.id.date_notification_layout, 16);
        viewIdMap.put(R.id.date_text, 17);
    }

    /**
     * Zero until invalidateAll runs, so a freshly built instance reports no pending bindings.
     */
    public long mDirtyFlags;

    public ChatMessageBinding(DataBindingComponent bindingComponent, View root, TextView blockText,
            ConstraintLayout blockedLayout, TextView btnDeleteChat, TextView btnRetry,
            ConstraintLayout dateNotificationLayout, TextView dateText, TextView offlineText, TextView textError,
            TextView textMessage, ImageView textStarred, ImageView textStatus, TextView textTime,
            ConstraintLayout textTypeContainer, ConstraintLayout textTypeLayout,
            ConstraintLayout unreadMessagesNotiLayout, AppCompatTextView unreadMessagesText,
            ConstraintLayout userOfflineLayout) {
        super(bindingComponent, root, blockText, blockedLayout, btnDeleteChat, btnRetry, dateNotificationLayout,
                dateText, offlineText, textError, textMessage, textStarred, textStatus, textTime, textTypeContainer,
                textTypeLayout, unreadMessagesNotiLayout, unreadMessagesText, userOfflineLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The rebind is scheduled after the flag is set, so when executeBindings runs it finds and
        // clears the bit.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports true for every variable id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no change was handled, so it schedules no
        // rebind for it.
        return false;
    }
}
