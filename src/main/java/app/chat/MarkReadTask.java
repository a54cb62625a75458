/*
 * Marks one chat message as read in AppDatabase and posts the outcome to the view model's
 * markSeenLiveData.
 */
package app.chat;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;

public final class MarkReadTask implements Runnable {
    public final ChatLiveData viewModel;
    public final long messageId;

    public MarkReadTask(long messageId, ChatLiveData viewModel) {
        this.viewModel = viewModel;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        long messageId=this.messageId;
        // When markSeenLiveData is null the database is not touched, so nothing is marked read.
        if(viewModel.markSeenLiveData!=null){
            boolean read=false;
            ChatDataSource chatDataSource = new ChatDataSource();
            try{
                AppDatabase appDatabase = AppDatabase.getInstance();
                read=appDatabase.markChatMessageAsRead(messageId);
            }catch(Exception ex){
                ActivityLogger.logErrorReport("ChatsDataSource markChatMessageAsRead error:", ex, true);
            }
            // A failed update is logged and posted as false, so observers still receive a value.
            viewModel.markSeenLiveData.postValue(read);
        }
    }
}
