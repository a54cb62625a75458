/*
 * Deletes one stored chat message by its ID through AppDatabase; any exception is logged and
 * swallowed, so the caller gets no signal of failure.
 */
package app.chat;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;

public final class DeleteChatMessageTask implements Runnable {
    public final long messageId;

    public DeleteChatMessageTask(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        long messageId = this.messageId;
        ChatDataSource chatDataSource = new ChatDataSource();
        try{
            AppDatabase appDatabase = AppDatabase.getInstance();
            appDatabase.deleteChatMessage(messageId);
        }catch(Exception ex){
            ActivityLogger.logErrorReport("ChatsDataSource deleteChatMessage error:", ex, true);
        }
    }
}
