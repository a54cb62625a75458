/*
 * Deletes the stored chat message with the given ID. SaveSentMessageTask queues it on ioExecutor
 * when an update returns 1555.
 */
package app.chat;

import com.miraren.AppDatabase;

public final class SetMessageReadTask implements Runnable {
    public final long messageId;

    public SetMessageReadTask(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public void run() {
        AppDatabase.getInstance().deleteChatMessage(messageId);
    }

}
