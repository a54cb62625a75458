/*
 * Coroutine body run after the server accepts a new chat message. It rebuilds the message with the
 * server's ID and time, writes it over the stored local row, and posts the result on
 * ChatLiveData.sendResult. SendMessageListener launches it on an IO scope, so results are posted
 * with postValue.
 */
package app.chat;

import kotlin.jvm.functions.Function2;
import app.data.Resource;
import app.data.Status;
import app.feed.AppExecutors;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.chat.model.json.ChatDeliveryStatus;
import com.miraren.chat.model.json.ChatMessage;
import com.miraren.chat.model.json.SendNewMessageResponse;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.miraren.chat.data.ChatMessagesRepository$sendMessage$1$ctChatAPI$1$apiSuccessListener$1", f = "ChatMessagesRepository.kt", l = {}, m = "invokeSuspend")
public final class SaveSentMessageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SendNewMessageResponse response;
    public final ChatLiveData liveData;
    public final ChatMessage message;

    public SaveSentMessageTask(SendNewMessageResponse sendNewMessageResponse, ChatLiveData chatLiveData, ChatMessage chatMessage, Continuation continuation) {
        super(2, continuation);
        this.response = sendNewMessageResponse;
        this.liveData = chatLiveData;
        this.message = chatMessage;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SaveSentMessageTask(this.response, this.liveData, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveSentMessageTask) (Object) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine resumed with a failure, before any database work.
        ResultKt.throwOnFailure(obj);
        ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
        SendNewMessageResponse response = this.response;
        // With no current profile, or with ProfileID 0, nothing is saved or posted, so sendResult
        // observers get no answer.
        if (profileInfo != null && profileInfo.ProfileID != 0L) {
            ChatMessage message = this.message;
            long messageID = message.getMessageID();
            String messageText = message.getMessageText();
            long fromProfileID = profileInfo.ProfileID;
            long toProfileID = message.getToProfileID();
            ChatLiveData liveData = this.liveData;
            ChatMessage update;
            try {
                update = new ChatMessage();
                // ID and time come from the server response; text and recipient come from the
                // local message; the sender is the current profile.
                update.setMessageID(response.getMessageID());
                update.setMessageTime(response.getUtcMessageTime());
                update.setMessageText(messageText);
                update.setFromProfileID(fromProfileID);
                update.setToProfileID(toProfileID);
                // Stored as an ordinal, the same way the MarkFailed tasks write FAILED.
                update.setDeliveryStatus(ChatDeliveryStatus.SENT.ordinal());
                new ChatDataSource();
                Integer result;
                try {
                    // The stored row is found by the local message ID, while update carries the
                    // server's ID.
                    int updateResult = AppDatabase.getInstance().updateChatMessage(messageID, update);
                    // 1555 means the stored message counts as deleted and is removed in the background
                    if (updateResult == 1555) {
                        AppExecutors.getInstance().ioExecutor.execute(new SetMessageReadTask(messageID));
                    }
                    result = updateResult;
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("ChatsDataSource updateChatRecord error:", e, true);
                    result = null;
                }
                // Traced: updateResult 1555 queues SetMessageReadTask(messageID) on ioExecutor,
                // then sets the deleted flag on update, so the posted message carries it. A null
                // result or any other value leaves the flag unset.
                if (result != null && result.intValue() == 1555) {
                    update.setDeleted(true);
                }
            } catch (Exception e) {
                // Any failure while building the message clears update, so nothing is posted.
                ActivityLogger.logErrorReport("ChatMessage saveMessageToDb error :", e, true);
                update = null;
            }
            if (update != null) {
                if (liveData.sendResult != null)
                    liveData.sendResult.postValue(new Resource<>(Status.SUCCESS, update, null, null));
            }
        }

        return Unit.INSTANCE;
    }
}
