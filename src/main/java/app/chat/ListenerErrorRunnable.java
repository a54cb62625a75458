/*
 * Delivers an error to the listener held by a ChatApi when run, with code 0, message as the title
 * argument and detail as the message text.
 */
package app.chat;

public final class ListenerErrorRunnable implements Runnable {
    public final ChatApi listener;
    public final String message;
    public final String detail;

    public ListenerErrorRunnable(ChatApi chatApi, String message, String detail) {
        super();
        this.listener = chatApi;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public final void run() {
        ChatApi chatApi;
        chatApi = this.listener;
        chatApi.listener.apiErrorListener(0, message, detail);
    }
}
