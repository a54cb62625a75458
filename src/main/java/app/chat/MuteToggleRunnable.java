/*
 * Stores a chat's muted-till time through AppDatabase.muteUnMuteChat. It then posts whether the
 * store succeeded to the holder's muteResult, from whatever thread runs it.
 */
package app.chat;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;

public final class MuteToggleRunnable implements Runnable {
    public final long chatId;
    public final long mutedTill;
    public final ChatLiveData holder;

    public MuteToggleRunnable(long chatId, long mutedTill, ChatLiveData chatLiveData) {
        super();
        this.chatId = chatId;
        this.mutedTill = mutedTill;
        this.holder = chatLiveData;
    }

    @Override
    public final void run() {
        long chatId = this.chatId;
        long mutedTill = this.mutedTill;
        new ChatDataSource();
        // Stays false if the database call throws, so a failure is still posted, as false.
        boolean flg = false;
        try {
            flg = AppDatabase.getInstance().muteUnMuteChat(chatId, mutedTill);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ChatsDataSource muteUnMuteChat error:", e, true);
        }
        // Nothing is posted until muteResult has been assigned.
        if (holder.muteResult != null) {
            holder.muteResult.postValue(flg);
        }

    }
}
