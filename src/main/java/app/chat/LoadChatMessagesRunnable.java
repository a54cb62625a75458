package app.chat;

import java.util.ArrayList;

public final class LoadChatMessagesRunnable implements Runnable {
    public final long profileId;
    public final ChatLiveData holder;

    public LoadChatMessagesRunnable(long value, ChatLiveData chatLiveData) {
        super();
        this.profileId = value;
        this.holder = chatLiveData;
    }

    @Override
    public final void run() {
        new ChatDataSource();
        // Loads on the calling thread. The result is published only when chats has been
        // assigned.
        ArrayList messageList = ChatDataSource.getChatConversationsWithProfileID(profileId);

        if(holder.chats != null) {
            holder.chats.postValue(messageList);
        }
    }
}
