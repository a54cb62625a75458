/*
 * Stores an outgoing message locally, then queues its sending on the io executor. The message is
 * marked not restored and saved through AppDatabase, and releaseLock runs after both a successful
 * and a failed save. Save failures are caught, so the send is still queued. The ChatApi used for
 * sending is built with a SendMessageListener for this message and callback.
 */
package app.chat;

import app.feed.AppExecutors;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.chat.model.json.ChatMessage;

public final class SaveAndSendMessageRunnable implements Runnable {
    public final ChatMessage message;
    public final ChatLiveData callback;

    public SaveAndSendMessageRunnable(ChatMessage chatMessage, ChatLiveData chatLiveData) {
        super();
        message = chatMessage;
        callback = chatLiveData;
    }

    @Override
    public final void run() {
        new ChatDataSource();
        try {
            AppDatabase database = AppDatabase.getInstance();
            try {
                message.setIsRestored(false);
                database.saveChatMessage(message);
            } catch (Exception e) {
                // An IllegalStateException from the save is dropped without a report. Other save
                // errors are logged.
                if (!(e instanceof IllegalStateException)) {
                    ActivityLogger.logErrorReport("DB insertChatMessage error:", e, true);
                }
            } finally {
                database.releaseLock();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ChatsDataSource saveChatRecord error:", e, true);
        }
        // Text and recipient are read from the message after saving, so the save and the send use
        // the same message object.
        ChatApi chatApi = new ChatApi(new SendMessageListener(message, this.callback));
        String messageText = message.getMessageText();
        long toProfileID = message.getToProfileID();
        try {
            AppExecutors.getInstance().ioExecutor.execute(new SendMessageRunnable(chatApi, toProfileID, messageText));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTChatAPI sendNewChatMessage error:", e, true);
        }
    }
}
