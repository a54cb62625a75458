package app.chat;

import ac.p_2;
import app.common.Resource;
import app.common.ResourceStatus;
import app.feed.AppExecutors;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.chat.model.json.ChatDeliveryStatus;
import com.miraren.chat.model.json.ChatMessage;
import com.miraren.chat.model.json.SendNewMessageResponse;
import nb.m_2;
import nb.y_2;
import rb.e_2;
import tb.i_2;

/**
 * Rewrites the stored outgoing message with the server's ID and time, marks it SENT, and publishes
 * the result.
 */
@tb.e_2(c = "com.miraren.chat.data.ChatMessagesRepository$sendMessage$1$ctChatAPI$1$apiSuccessListener$1", f = "ChatMessagesRepository.kt", l = {}, m = "invokeSuspend")
public final class SaveSentMessageTask extends i_2 implements p_2 {
    public final SendNewMessageResponse $response;
    public final ChatLiveData $liveData;
    public final ChatMessage $message;

    public SaveSentMessageTask(SendNewMessageResponse sendNewMessageResponse, ChatLiveData chatLiveData, ChatMessage chatMessage, e_2 continuation) {
        super(2, continuation);
        this.$response = sendNewMessageResponse;
        this.$liveData = chatLiveData;
        this.$message = chatMessage;
    }

    @Override
    public final e_2<y_2> create(Object obj, e_2<?> continuation) {
        return (e_2<y_2>) (e_2) new SaveSentMessageTask(this.$response, this.$liveData, this.$message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveSentMessageTask) (Object) create(obj, (e_2) continuation)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        m_2.b(obj);
        ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
        SendNewMessageResponse response = this.$response;
        // Without a loaded profile, or with ProfileID 0, nothing is stored or posted.
        if (profileInfo != null && profileInfo.ProfileID != 0L) {
            ChatMessage message = this.$message;
            // The local ID is kept apart because the new record carries the server's ID.
            long messageID = message.getMessageID();
            String messageText = message.getMessageText();
            long fromProfileID = profileInfo.ProfileID;
            long toProfileID = message.getToProfileID();
            ChatLiveData liveData = this.$liveData;
            ChatMessage update;
            try {
                update = new ChatMessage();
                update.setMessageID(response.getMessageID());
                update.setMessageTime(response.getUtcMessageTime());
                update.setMessageText(messageText);
                update.setFromProfileID(fromProfileID);
                update.setToProfileID(toProfileID);
                update.setDeliveryStatus(ChatDeliveryStatus.SENT.ordinal());
                new ChatDataSource();
                Integer result;
                try {
                    // If this fails, the error is only logged. The result becomes null, the record
                    // is not flagged deleted, and it is still posted as SUCCESS.
                    int updateResult = AppDatabase.getInstance().updateChatRecord(messageID, update);
                    // 1555 means the stored message counts as deleted and is removed in the background
                    if (updateResult == 1555) {
                        AppExecutors.getInstance().diskIO.execute(new SetMessageReadTask(messageID));
                    }
                    result = updateResult;
                } catch (Exception e) {
                    ActivityLogger.logError("ChatsDataSource updateChatRecord error:", e, true);
                    result = null;
                }
                // The deleted flag is set only when the update returned 1555.
                if (result != null && result.intValue() == 1555) {
                    update.setDeleted(true);
                }
            } catch (Exception e) {
                // Only a failure while building the record stops the SUCCESS post.
                ActivityLogger.logError("ChatMessage saveMessageToDb error :", e, true);
                update = null;
            }
            if (update != null) {
                if (liveData.sendResult != null)
                    liveData.sendResult.j(new Resource<>(ResourceStatus.SUCCESS, update, null, null));
            }
        }

        return y_2.a;
    }
}
