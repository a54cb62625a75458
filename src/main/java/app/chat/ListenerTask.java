/*
 * Runs one of two callbacks chosen by kind: 0 passes value as an error code to a
 * ChatRequestHandler's listener, and any other kind treats value as an adapter position and has a
 * MessageFeedAdapter rebind it with the PayloadStopVideo payload. The target must match the kind,
 * or the cast throws.
 */
package app.chat;

import app.feed.MessageFeedAdapter;

public final class ListenerTask implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public ListenerTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ChatRequestHandler h = (ChatRequestHandler) target;
                int arg=value;
                h.listener.apiErrorListener(arg);
                return;
            }
            default: {
                MessageFeedAdapter a = (MessageFeedAdapter) target;
                a.notifyItemChanged(value, "PayloadStopVideo");
            }
        }
    }
}
