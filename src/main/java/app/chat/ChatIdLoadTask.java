/*
 * Reads the notification mute duration stored for one chat through ChatDataSource and posts it to
 * the view model's muteStatus, skipping the post when that field is null.
 */
package app.chat;

public final class ChatIdLoadTask implements Runnable {
    public final long chatId;
    public final ChatLiveData viewModel;

    public ChatIdLoadTask(long chatId, ChatLiveData viewModel) {
        this.chatId = chatId;
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {

        final long chatId = this.chatId;
        ChatDataSource chatDataSource = new ChatDataSource();
        final long duration = chatDataSource.getNotificationMuteDuration(chatId);
        if (viewModel.muteStatus != null) {
            viewModel.muteStatus.postValue(duration);
        }
    }
}
