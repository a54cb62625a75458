/*
 * Publishes a sent message to the holder's deliveryData as a SUCCESS Resource, with profileId as
 * text in the third slot.
 */
package app.chat;

import app.data.Resource;
import app.data.Status;

import com.miraren.chat.model.json.ChatMessage;

public final class PostChatMessageRunnable implements Runnable {
    public final ChatLiveDataHolder owner;
    public final ChatMessage message;
    public final Integer profileId;

    public PostChatMessageRunnable(ChatLiveDataHolder chatLiveDataHolder, ChatMessage chatMessage, Integer num) {
        super();
        owner = chatLiveDataHolder;
        message = chatMessage;
        profileId = num;
    }

    @Override
    public final void run() {
        ChatLiveDataHolder chatLiveDataHolder;
        chatLiveDataHolder = owner;
        // Uses setValue, so this has to run on the main thread with deliveryData already assigned.
        // A null profileId gives the text "null".
        chatLiveDataHolder.deliveryData.setValue(new Resource<>(Status.SUCCESS, message, String.valueOf(profileId), null));
    }
}
