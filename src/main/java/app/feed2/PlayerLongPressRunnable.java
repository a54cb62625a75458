/*
 * Posted by PlayerTouchListener once a press outlasts the timeout; setting longPressed makes the
 * coming release seek back, while onPlaybackEnded and clearing playRequested stop a pending play.
 */
package app.feed2;

/**
 * Runnable triggered when user long presses the Player View.
 */
public final class PlayerLongPressRunnable implements Runnable {

    public final PlayerTouchListener touchListener;

    public PlayerLongPressRunnable(PlayerTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.longPressed = true;
        VideoFeedViewHolder holder = touchListener.holder;
        if (holder.playerListener != null) {
            holder.playerListener.onPlaybackEnded();
        }
        holder.playRequested = false;
    }
}
