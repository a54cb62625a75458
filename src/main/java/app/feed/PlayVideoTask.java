/*
 * When run, sends the "PayloadPlayVideo" payload to whatever row adapter.selectedPosition holds at
 * that moment, not when the task was created.
 */
package app.feed;

public final class PlayVideoTask implements Runnable {
    public final MessageFeedAdapter adapter;

    public PlayVideoTask(MessageFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyItemChanged(adapter.selectedPosition, "PayloadPlayVideo");
    }
}
