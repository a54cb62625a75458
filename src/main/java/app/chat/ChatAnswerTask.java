/*
 * Runs the read-confirmation check for one chat's messages through ChatDataSource and hands the
 * resulting flag to the view model's chatState.
 */
package app.chat;

import java.util.ArrayList;

public final class ChatAnswerTask implements Runnable {
    public final ArrayList messages;
    public final long chatId;
    public final ChatLiveData viewModel;

    public ChatAnswerTask(ArrayList messages, long chatId, ChatLiveData viewModel) {
        this.messages = messages;
        this.chatId = chatId;
        this.viewModel = viewModel;
    }

    /**
     * Hands the result of needsReadConfirmation to chatState. Nothing is posted when that field is
     * null.
     */
    @Override
    public final void run() {
        ArrayList messages=this.messages;
        final long chatId = this.chatId;
        ChatDataSource chatDataSource = new ChatDataSource();
        // The data source is queried before the null test, so the check runs even when there is
        // nowhere to post its result.
        boolean confirm = chatDataSource.needsReadConfirmation(messages, chatId);
        if (viewModel.chatState != null) {
            viewModel.chatState.postValue(confirm);
        }
    }
}
