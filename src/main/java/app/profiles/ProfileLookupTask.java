package app.profiles;

import com.miraren.ActivityLogger;
import com.miraren.chat.model.json.ChatConversation;

import java.util.ArrayList;

import app.chat.ChatLiveDataHolder;
import app.chat.view.ChatsAdapter;
import app.feed.AppExecutors;

/**
 * A conversation changed in the chat screen (ACTION_UPDATE_CHAT_ITEM): reads it again from the
 * stored messages on the calling (io) thread, then puts it in the chat list on the main thread,
 * in place of its row or on top when it is new. With clearChats its row goes.
 */
public final class ProfileLookupTask implements Runnable {
    public final ChatFragment fragment;
    public final long profileId;
    public final boolean clearChats;

    public ProfileLookupTask(ChatFragment fragment, long profileId, boolean clearChats) {
        this.fragment = fragment;
        this.profileId = profileId;
        this.clearChats = clearChats;
    }

    @Override
    public void run() {
        final ChatConversation conversation = ChatLiveDataHolder.readConversation(profileId);
        AppExecutors.getInstance().mainExecutor.execute(() -> {
            try {
                ChatsAdapter adapter = fragment.adapter;
                ArrayList<ChatConversation> conversations = adapter.conversations;
                int position = -1;
                for (int i = 0; i < conversations.size(); i++) {
                    if (conversations.get(i).getProfileID() == profileId) {
                        position = i;
                        break;
                    }
                }
                if (clearChats) {
                    if (position != -1) {
                        conversations.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                } else if (position != -1) {
                    conversations.set(position, conversation);
                    adapter.notifyItemChanged(position);
                } else {
                    conversations.add(0, conversation);
                    adapter.notifyItemInserted(0);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("ChatFragment updateChatItem error:", e, true);
            }
        });
    }
}
