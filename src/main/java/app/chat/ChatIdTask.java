package app.chat;

/**
 * Hands the chat's blocked flag to blockStatus. Nothing is posted when that field is null.
 */
public final class ChatIdTask implements Runnable {
    public final long chatId;
    public final ChatLiveData viewModel;

    public ChatIdTask(long chatId, ChatLiveData viewModel) {
        this.chatId = chatId;
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        long chatId = this.chatId;
        ChatDataSource chatDataSource = new ChatDataSource();

        boolean blocked = chatDataSource.isUserBlockedForChat(chatId);
        if (viewModel.blockStatus != null) {
            viewModel.blockStatus.postValue(blocked);
        }
    }
}
