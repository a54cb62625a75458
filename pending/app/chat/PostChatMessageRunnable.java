package app.chat;

import app.result.Resource;
import app.result.ResourceStatus;

import com.miraren.chat.model.json.ChatMessage;

/**
 * Posts a successful delivery result for one message, tagged with the profile id as text.
 */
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
        // String.valueOf turns a null profileId into "null" instead of throwing.
        chatLiveDataHolder.deliveryData.i(new Resource<>(ResourceStatus.SUCCESS, message, String.valueOf(profileId), null));
    }
}
