/*
 * Receives the result of a mute confirmation. On true it stores the timestamp given at
 * construction on the chat activity, rebuilds the options menu and refreshes the chat item.
 */
package app.profiles;

import com.miraren.chat.ChatMessagesActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChatMuteCallback implements Function1<Boolean, Unit> {
    public final ChatMessagesActivity chatActivity;
    public final long timestamp;

    public ChatMuteCallback(ChatMessagesActivity activity, long time) {
        chatActivity = activity;
        timestamp = time;
    }

    @Override
    public Unit invoke(Boolean confirmed) {
        // confirmed must not be null: null fails on unboxing. On false nothing changes.
        if (confirmed) {
            final ChatMessagesActivity activity = this.chatActivity;
            // Stored first, so anything that reads muteTimestamp during the menu rebuild or the
            // item refresh sees the new value.
            activity.muteTimestamp =  timestamp;
            activity.invalidateOptionsMenu();
            activity.updateChatItemWithUser(false);
        }
        return Unit.INSTANCE;
    }
}
