/*
 * Requests new chat messages and status updates for one chat, but only while a member is logged
 * in: it builds a ChatApi around a ChatMessageListener and passes token as the status argument of
 * getNewMessageAndStatusUpdates.
 */
package app.chat;

import com.miraren.AppUtils;

public final class SessionTokenTask implements Runnable {
    public final String token;
    public final long chatId;
    public final ChatLiveData viewModel;

    public SessionTokenTask(String token, long chatId, ChatLiveData viewModel) {
        this.token = token;
        this.chatId = chatId;
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        if(AppUtils.isMemberLoggedIn()){
            ChatMessageListener messageListener = new ChatMessageListener(token,viewModel);
            ChatApi chatAPI = new ChatApi(messageListener);
            chatAPI.getNewMessageAndStatusUpdates(chatId, token);
        }
    }
}
