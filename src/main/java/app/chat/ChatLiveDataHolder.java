package app.chat;

import androidx.lifecycle.MutableLiveData;

import app.data.Resource;
import app.model.ProfileRepository;
import app.profiles.Results;

import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.chat.model.json.ChatConversation;
import com.miraren.chat.model.json.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * No field is set here. Each stays null until assigned, which is why every listener checks its
 * field before posting. The inbox chat list (ChatFragment) also loads its conversations through
 * it (loadChats, fetchNewMessageAndStatusUpdates).
 */
public final class ChatLiveDataHolder {
    public MutableLiveData<Resource<Object>> chatListData;
    public MutableLiveData<Resource<Object>> messageData;
    public MutableLiveData<Resource<Object>> statusData;
    public MutableLiveData<Resource<Object>> profileData;
    public MutableLiveData<Resource<Object>> deliveryData;
    public MutableLiveData<Resource<Object>> imageData;
    public MutableLiveData<Resource<Object>> listData;
    public MutableLiveData<Resource<Object>> sessionTokenData;
    /** The chat list's rows: an ArrayList of ChatConversation, newest first. */
    public MutableLiveData<Object> chatsData;
    /** Conversations changed by a sync with the server, as Results. */
    public MutableLiveData<Object> chatModificationUpdate;

    /**
     * Reads one conversation per member chatted with, newest first, from the stored messages,
     * and posts the list to chatsData. Runs off the main thread.
     */
    public void loadChats() {
        long myProfileId = ProfileRepository.getInstance().getProfileId();
        LinkedHashSet<Long> profileIds = new LinkedHashSet<>();
        for (ChatMessage message : ChatDataSource.getAllChatsProfiles(myProfileId)) {
            profileIds.add(message.getFromProfileID() == myProfileId ? message.getToProfileID() : message.getFromProfileID());
        }
        ArrayList<ChatConversation> conversations = new ArrayList<>();
        for (long profileId : profileIds) {
            conversations.add(readConversation(profileId));
        }
        if (chatsData != null) {
            chatsData.postValue(conversations);
        }
    }

    /**
     * Fetches new messages and status updates from the server (they are stored by the chat API),
     * then posts the conversations they touch to chatModificationUpdate.
     */
    public void fetchNewMessageAndStatusUpdates(String status) {
        new ChatApi(new ApiResponseListener() {
            @Override
            public void apiErrorListener(int errorCode) {
                postModificationFailure("Chats could not be updated. Please try again.");
            }

            @Override
            public void apiErrorListener(int errorCode, String title, String errorResponse) {
                postModificationFailure(errorResponse);
            }

            @Override
            public void apiSuccessListener(Object updates) {
                ArrayList<ChatConversation> changed = new ArrayList<>();
                if (updates instanceof ArrayList) {
                    long myProfileId = ProfileRepository.getInstance().getProfileId();
                    LinkedHashSet<Long> profileIds = new LinkedHashSet<>();
                    for (Object update : (ArrayList) updates) {
                        ChatMessage message = (ChatMessage) update;
                        profileIds.add(message.getFromProfileID() == myProfileId ? message.getToProfileID() : message.getFromProfileID());
                    }
                    for (long profileId : profileIds) {
                        changed.add(readConversation(profileId));
                    }
                }
                if (chatModificationUpdate != null) {
                    chatModificationUpdate.postValue(new Results.Success(changed));
                }
            }
        }).getNewMessageAndStatusUpdates(0L, status);
    }

    private void postModificationFailure(String message) {
        if (chatModificationUpdate != null) {
            chatModificationUpdate.postValue(new Results.Failure(new Exception(message)));
        }
    }

    /** The conversation with profileId as stored: last message, unread count, mute and block. */
    public static ChatConversation readConversation(long profileId) {
        ChatConversation conversation = new ChatConversation();
        conversation.setProfileID(profileId);
        try {
            ArrayList<ChatMessage> messages = ChatDataSource.getChatConversationsWithProfileID(profileId);
            if (!messages.isEmpty()) {
                // oldest first, so the last one is the newest
                ChatMessage last = messages.get(messages.size() - 1);
                conversation.setType(last.getType());
                conversation.setMessageText(last.getMessageText());
                conversation.setLast_updated(last.getTime_stamp());
                conversation.setDeliveryStatus(last.getDeliveryStatus());
            }
            ArrayList<ChatMessage> unread = ChatDataSource.getUnreadChatsForUser(profileId);
            conversation.setUnread(unread == null ? 0 : unread.size());
            conversation.setMuted(ChatDataSource.getNotificationMuteDuration(profileId) > 0);
            conversation.setBlocked(ChatDataSource.isUserBlockedForChat(profileId));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ChatConversationRepository readConversation error:", e, true);
        }
        return conversation;
    }
}
