/*
 * Posted by LongPressTouchListener after the long-press timeout: it sets longPressed so the
 * release seeks back, calls onPlaybackEnded when a listener exists, and clears the pending play
 * request.
 */
package app.feed2;

/**
 * Runnable triggered when the user long presses the video layout.
 */
public final class LongPressRunnable implements Runnable {

    public final LongPressTouchListener touchListener;

    public LongPressRunnable(LongPressTouchListener touchListener) {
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
