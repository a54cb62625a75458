/*
 * Loads the latest chat message with one other profile on a background thread and hands it to the
 * main thread. run reads the whole non-deleted conversation oldest first and takes its last
 * message. If ChatDataSource.needsReadConfirmation reports that a read confirmation is needed, run
 * replaces that message's text with "New Message". The message and the request number then go to a
 * PostChatMessageRunnable on the main executor; an empty conversation posts nothing.
 */
package app.chat;

import android.util.Log;

import com.miraren.chat.model.json.ChatMessage;

import app.feed.AppExecutors;

import java.util.ArrayList;

public final class ChatReplyTask implements Runnable {
    public final long profileId;
    public final Integer requestNumber;
    public final ChatLiveDataHolder viewModel;
    
    public ChatReplyTask(long otherProfileId, Integer requestNumber, ChatLiveDataHolder viewModel) {
        this.profileId = otherProfileId;
        this.requestNumber = requestNumber;
        this.viewModel = viewModel;
    }
    
    @Override
    public final void run() {
        ChatDataSource chatDataSource = new ChatDataSource();
        
        long otherProfileId = profileId;
        
        int repliesCount = 0;
        ArrayList<ChatMessage> chatReplies = ChatDataSource.getChatConversationsWithProfileID(otherProfileId);
        if (chatReplies.size() > 0) {
            // Get the last reply message
            repliesCount = chatReplies.size();
            
            Integer alternatesLabel = this.requestNumber;
            
            Log.i("ViewModel", "Req with number: " + alternatesLabel);
            
            // The list is sorted oldest first, so the last index holds the newest message.
            ChatMessage lastReply = chatReplies.get((repliesCount - 1));
            
            // Check if the last reply needs a read receipt
            boolean needsReadConfirmation = ChatDataSource.needsReadConfirmation(chatReplies,otherProfileId);
            
            if (needsReadConfirmation) {
                lastReply.setMessageText("New Message");
            }
    
            PostChatMessageRunnable myRunnable = new PostChatMessageRunnable(viewModel, lastReply, alternatesLabel);
            
            AppExecutors.getInstance()
                        .mainExecutor
                        .execute(myRunnable);
        }
    }
}
